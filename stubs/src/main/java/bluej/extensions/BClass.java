// Stand-in for the extension API of the host IDE (a whole host program, not available here):
// one class of a package.
package bluej.extensions;

import java.io.File;

public class BClass {

    private final BPackage bPackage;
    private final String name;

    BClass(BPackage bPackage, String name) {
        this.bPackage = bPackage;
        this.name = name;
    }

    /** True when the class file is there and not older than the source. */
    public boolean isCompiled() throws ProjectNotOpenException, PackageNotFoundException {
        File dir = bPackage.getDir();
        File classFile = new File(dir, name + ".class");
        return classFile.exists() && classFile.lastModified() >= new File(dir, name + ".java").lastModified();
    }

    /** The compiled class, loaded from the package's folder. */
    public Class<?> getJavaClass() throws ProjectNotOpenException, PackageNotFoundException {
        try {
            return Class.forName(name, false, bPackage.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new PackageNotFoundException(e.getMessage());
        }
    }

    /** "BClass:" and the class name; the editor keeps the text after the first ':'. */
    @Override
    public String toString() {
        return "BClass:" + name;
    }
}
