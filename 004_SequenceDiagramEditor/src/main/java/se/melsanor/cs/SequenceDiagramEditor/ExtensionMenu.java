/*
 * Supplies BlueJ with a Tools menu entry that starts the sequence diagram editor. The constructor
 * builds one MenuAction, and getToolsMenuItem wraps that same action in a fresh JMenuItem on every
 * call.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BPackage;
import bluej.extensions.MenuGenerator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class ExtensionMenu extends MenuGenerator {
    
    private MenuAction menuAction;
    private EditorExtension extension;
    
    public ExtensionMenu ( EditorExtension extension ) {
        this.extension = extension;
        menuAction = new MenuAction ( this, "Sequence Diagram Editor", this.extension );
    }
    
    /**
     * Every returned item shares the single action, so its name and enabled state are common to
     * all items.
     */
    public JMenuItem getToolsMenuItem ( BPackage bp ) {
        return new JMenuItem ( menuAction );
    }
    
    static class MenuAction extends AbstractAction {
        
        private EditorExtension extension;
        private final ExtensionMenu extensionMenu;
        
        public MenuAction ( ExtensionMenu menu, String name, EditorExtension extension ) {
            extensionMenu = menu;
            this.extension = extension;
            this.putValue ( NAME, name );
        }
        
        /**
         * Each click constructs a new SeqDiagramEditor, passing whatever BlueJ object startup
         * stored in the extension.
         */
        public void actionPerformed ( ActionEvent e ) {
            new SeqDiagramEditor( extension.getBlueJ () );
        }
    }
}
