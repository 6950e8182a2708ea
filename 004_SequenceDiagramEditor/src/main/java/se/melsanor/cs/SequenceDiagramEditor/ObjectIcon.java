package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An object of this class is used as an icon.
 */
public class ObjectIcon implements Icon
{
    public int getIconHeight() { return 32 ; }
    public int getIconWidth() { return 32 ; }
    // Draws the icon to the picturearea
    public void paintIcon( Component c, Graphics g, int x, int y ) {
        g.setColor( Color.black ) ;
        Font font = g.getFont() ;
    	// An 8-point font keeps the label inside the 30 px box.
    	g.setFont( new Font( "temp", font.getStyle(), 8 ) ) ;
        g.drawRect( ( 1 + x ), ( 1 + y ), 30, 20 ) ;
    	g.drawString( ":object", ( 4 + x ), ( 13 + y ) ) ;
    	g.drawLine( ( 4 + x ), ( 15 + y ), 
                    ( 28 + x ), ( 15 + y ) ) ;
    	// Restores the caller's font so later painting is unaffected.
    	g.setFont( font ) ;
    }
}
