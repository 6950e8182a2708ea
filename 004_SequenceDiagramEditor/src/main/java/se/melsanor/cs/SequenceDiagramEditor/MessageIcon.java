package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An object of this class is used as an icon.
 */
public class MessageIcon implements Icon
{
    public int getIconHeight() { return 32 ; }
    public int getIconWidth() { return 32 ; }
    // Draws the icon to the picturearea
    public void paintIcon( Component c, Graphics g, int x, int y ) {
        // A right-pointing arrow along y + 10, with the filled head's tip at (x + 30, y + 10) and
        // its base from y + 5 to y + 15.
        int[] xp1 = { ( 25 + x ), ( 30 + x ), ( 25 + x ) } ;
        int[] yp1 = { ( 5 + y ), ( 10 + y ), ( 15 + y ) } ;
        g.setColor( Color.black ) ;
        g.drawLine( ( 2 + x ), ( 10 + y ), ( 30 + x ), ( 10 + y ) ) ;
	g.fillPolygon( xp1, yp1, 3 ) ;
    }
}
