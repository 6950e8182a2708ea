/*
 * A 6x6 square marker at a fixed top-left point: draw paints it red, and isClickedOn hit-tests a
 * point against it.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A class used by shapes to draw and grab handles.
 *
 */


public class Handle 
{
    private Point startPoint;

    public Handle ( Point pos )
    {
        startPoint = pos;
    }

    public void draw(Graphics g)
    {
        g.setColor (Color.red);
        g.fillRect ((int)startPoint.getX(), (int)startPoint.getY(), 6, 6);               
    }

    public boolean isClickedOn (Point pos) 
    {
        // The bounds are strict, so for a handle at (10,10) only x and y from 11 to 15 hit.
        if ((pos.getX() > startPoint.getX()) && (pos.getX() < (startPoint.getX() + 6)) && (pos.getY() > startPoint.getY()) && (pos.getY() < (startPoint.getY() + 6)))
        {
            return true;
        }
        return false;
    }
}
