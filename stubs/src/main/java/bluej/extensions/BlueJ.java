// Stand-in for the extension API of the host IDE (a whole host program, not available here):
// the IDE as an extension sees it, with one open package or none.
package bluej.extensions;

public class BlueJ {

    private final BPackage currentPackage;
    private MenuGenerator menuGenerator;

    /** currentPackage is null when no project is open. */
    public BlueJ(BPackage currentPackage) {
        this.currentPackage = currentPackage;
    }

    public BPackage getCurrentPackage() {
        return currentPackage;
    }

    public void setMenuGenerator(MenuGenerator menuGenerator) {
        this.menuGenerator = menuGenerator;
    }

    /** What the IDE asks when it builds its menus. */
    public MenuGenerator getMenuGenerator() {
        return menuGenerator;
    }
}
