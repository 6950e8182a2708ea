package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BPackage;
import bluej.extensions.MenuGenerator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class ExtensionMenu extends MenuGenerator {
    
    private MenuAction anAction;
    private EditorExtension simple;
    
    public ExtensionMenu ( EditorExtension simple ) {
        this.simple = simple;
        // One action is shared by every menu item this generator returns.
        anAction = new MenuAction ( this, "Sequence Diagram Editor", this.simple );
    }
    
    public JMenuItem getToolsMenuItem ( BPackage bp ) {
        // Each call returns a new item, and all of them wrap the same action.
        return new JMenuItem ( anAction );
    }
    
    static class MenuAction extends AbstractAction {
        
        private EditorExtension simple;
        private final ExtensionMenu extensionMenu;
        
        public MenuAction ( ExtensionMenu menu, String name, EditorExtension simple ) {
            extensionMenu = menu;
            this.simple = simple;
            this.putValue ( NAME, name );
        }
        
        public void actionPerformed ( ActionEvent e ) {
            // Each click opens a separate editor, given the BlueJ instance held by the extension.
            new SeqDiagramEditor( simple.getBlueJ () );
        }
    }
}
