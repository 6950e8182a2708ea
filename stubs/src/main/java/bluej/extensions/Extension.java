// Stand-in for the extension API of the host IDE (a whole host program, not available here):
// the superclass of an extension that the IDE loads.
package bluej.extensions;

public abstract class Extension {

    /** Called by the IDE once it has loaded the extension. */
    public abstract void startup(BlueJ bluej);

    public abstract boolean isCompatible();

    public abstract String getVersion();
}
