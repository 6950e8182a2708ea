// Stand-in for the extension API of the host IDE (a whole host program, not available here):
// gives the IDE the items an extension puts in its menus.
package bluej.extensions;

import javax.swing.JMenuItem;

public abstract class MenuGenerator {

    /** The item for the Tools menu, or null for none. */
    public JMenuItem getToolsMenuItem(BPackage bp) {
        return null;
    }
}
