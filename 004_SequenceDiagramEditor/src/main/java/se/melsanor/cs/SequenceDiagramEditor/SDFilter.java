package se.melsanor.cs.SequenceDiagramEditor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for sequence diagram files (.sd).
 */
public class SDFilter extends FileFilter
{
    private boolean directorySearch = false;

    /**
     * The lower-case text after the last dot, or null when the name has no dot, starts with its
     * only dot or ends with a dot: "a.SD" gives "sd", ".sd" gives null.
     */
    public static String getExtension(File f)
    {
        String name = f.getName();
        int mark = name.lastIndexOf('.');
        if (mark > 0 && mark < name.length() - 1)
            return name.substring(mark + 1).toLowerCase();
        return null;
    }

    /**
     * Whether folders are shown, so that the user can move between them.
     */
    public void setDirectorySearch(boolean directorySearch)
    {
        this.directorySearch = directorySearch;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return directorySearch;
        return "sd".equals(getExtension(f));
    }

    public String getDescription()
    {
        return "Sequence diagrams (*.sd)";
    }
}
