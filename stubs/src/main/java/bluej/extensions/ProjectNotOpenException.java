// Stand-in for the extension API of the host IDE: the project of a package has been closed.
package bluej.extensions;

public class ProjectNotOpenException extends Exception {

    public ProjectNotOpenException(String message) {
        super(message);
    }
}
