// Stand-in for the extension API of the host IDE (a whole host program, not available here):
// a package is a folder; its classes are the .java files in it (default package), loaded from
// the .class files beside them.
package bluej.extensions;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BPackage {

    private final File dir;
    private final ClassLoader loader;

    public BPackage(File dir) throws MalformedURLException {
        this.dir = dir;
        this.loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, BPackage.class.getClassLoader());
    }

    public File getDir() throws ProjectNotOpenException, PackageNotFoundException {
        if (!dir.isDirectory()) {
            throw new PackageNotFoundException(dir.getPath());
        }
        return dir;
    }

    /** The package's classes, sorted by name. */
    public BClass[] getClasses() throws ProjectNotOpenException, PackageNotFoundException {
        String[] names = getDir().list((d, name) -> name.endsWith(".java"));
        Arrays.sort(names);
        List<BClass> classes = new ArrayList<BClass>();
        for (String name : names) {
            classes.add(new BClass(this, name.substring(0, name.length() - ".java".length())));
        }
        return classes.toArray(new BClass[classes.size()]);
    }

    ClassLoader getClassLoader() {
        return loader;
    }
}
