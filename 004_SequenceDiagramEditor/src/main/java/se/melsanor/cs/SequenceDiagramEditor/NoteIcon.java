/*
 * Paints a 32 by 32 toolbar glyph of a note: a page outline with a folded top-right corner, plus
 * five horizontal lines standing for text.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An object of this class is used as an icon.
 */
public class NoteIcon implements Icon
{
    public int getIconHeight() { return 32 ; }
    public int getIconWidth() { return 32 ; }
    // Draws the icon to the picturearea
    public void paintIcon( Component c, Graphics g, int x, int y ) {
        // The eight points trace the left, bottom and right edges up to y+4, then the fold
        // triangle (x+21,y-2), (x+21,y+4), (x+27,y+4), and closing back to (x+2,y-2) forms the top
        // edge.
        int[] xp = { x + 2, 
                      x + 2,
                      x + 27, 
                      x + 27,
                      x + 21, 
                      x + 21,
                      x + 27, 
                      x + 21 } ;
        int[] yp = { y - 2, 
                      y + 32, 
                      y + 32,
                      y + 4, 
                      y - 2, 
                      y + 4,
                      y + 4, 
                      y - 2 } ;
        g.setColor( Color.black ) ;
	g.drawPolygon( xp, yp, 8 ) ;
	// The five text lines are 4 px apart, from y+10 to y+26.
	g.drawLine( x + 8, y + 10, 
                    x + 21, y + 10 ) ;
	g.drawLine( x + 8, y + 14, 
                    x + 21, y + 14 ) ;
	g.drawLine( x + 8, y + 18, 
                    x + 21, y + 18 ) ;
	g.drawLine( x + 8, y + 22, 
                    x + 21, y + 22 ) ;
	g.drawLine( x + 8, y + 26, 
                    x + 21, y + 26 ) ;
    }
}
