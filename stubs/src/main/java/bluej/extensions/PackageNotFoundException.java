// Stand-in for the extension API of the host IDE: a package no longer exists.
package bluej.extensions;

public class PackageNotFoundException extends Exception {

    public PackageNotFoundException(String message) {
        super(message);
    }
}
