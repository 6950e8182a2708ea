package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BlueJ;
import bluej.extensions.Extension;

import java.net.URL;

public class EditorExtension extends Extension {
    
    BlueJ bluej;  // The interface to BlueJ
    
    // Starts the editor on its own, without BlueJ.
    public static void main ( String[] args ) 
    {
        // No BlueJ object is passed here, unlike when the editor is opened from the menu action.
        new SeqDiagramEditor();
    }
    
    // Startup is called when BlueJ is started and loads the extension.
    public void startup ( BlueJ bluej ) 
    {
        this.bluej = bluej;
        // The generator supplies the editor entry for BlueJ's Tools menu.
        bluej.setMenuGenerator ( new ExtensionMenu ( this ) );
    }
    
    // Allows interaction with BlueJ
    public BlueJ getBlueJ ( ) 
    {
        return bluej;
    }
    
    // Indicates that this extension is compatible with the
    // BlueJ extension API
    public boolean isCompatible ( )
    {
        // Always reports compatible, whatever BlueJ version loads it.
        return true;
    }
    
    // Returns the version of this extension
    public String getVersion() 
    {
        return "2006.9";
    }
    
    // returns the name of this extension
    public String getName()
    {
        return "Sequence Diagram Editor Extension";
    }
    
    // Returns a description of this extension
    public String getDescription()
    {
        return "An Extension for a Sequence Diagram Editor";
    }
    
    public URL getURL()
    {
        URL newURL = null;
        // Create an anchor for this extension
        try {
            // A malformed URL is only printed, and the method then returns null.
            newURL = new URL ("http://www.sequence-editor.example/SequenceDiagramEditor/");
        }
        catch ( Exception exc ) {
            System.out.println ( "EditorExtension: getURL: Exception=" + exc.getMessage() );
        }

        return newURL;
    }
    
}
