/*
 * Draws a black stick figure, with a head, a body, two legs and a crossbar for the arms, inside a
 * fixed 32 by 32 square that starts at the caller's x and y.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ActorIcon implements Icon { 

	public ActorIcon() { }

	public int getIconHeight() {
		return 32;
	}
	
	public int getIconWidth() {
		return 32;
	}	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.black);
		// The 8-pixel head spans x 11 to 19, so the body at x 15 hangs from its centre.
		g.drawOval(11+x, 3+y, 8, 8);
		g.drawLine(15+x, 11+y, 15+x, 19+y);
		g.drawLine(15+x, 19+y, 12+x, 28+y );
		g.drawLine(15+x, 19+y, 18+x, 28+y );

		g.drawLine(11+x, 15+y, 19+x, 15+y );
	}
}
