package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.tools.ToolProvider;

/**
 * Plays the part of BlueJ, with the stand-in of stubs/: opens a package of a few compiled
 * classes in a temporary folder, starts the extension and fires the "Sequence Diagram Editor"
 * item it puts in the Tools menu, so the editor opens bound to that package.
 */
public class EditorHostExample
{
    private static final String[][] CLASSES = {
        { "Account", "public class Account { private int balance; public int getBalance() { return balance; } public void withdraw(int amount) { balance -= amount; } }" },
        { "Bank", "public class Bank { public Account open() { return new Account(); } public void close(Account account) { } }" },
    };

    /**
     * A package folder with the classes above, compiled.
     */
    public static File createPackage() throws IOException
    {
        File dir = Files.createTempDirectory("bluej-package").toFile();
        String[] sources = new String[CLASSES.length];
        for (int i = 0; i < CLASSES.length; i++)
        {
            File source = new File(dir, CLASSES[i][0] + ".java");
            Files.write(source.toPath(), CLASSES[i][1].getBytes());
            sources[i] = source.getPath();
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, sources) != 0)
            throw new IOException("the package's classes do not compile");
        return dir;
    }

    public static void main(String[] args) throws IOException
    {
        BlueJ bluej = new BlueJ(new BPackage(createPackage()));
        new EditorExtension().startup(bluej);
        bluej.getMenuGenerator().getToolsMenuItem(bluej.getCurrentPackage()).doClick();
    }
}
