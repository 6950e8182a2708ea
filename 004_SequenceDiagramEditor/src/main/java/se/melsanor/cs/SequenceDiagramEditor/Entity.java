package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Superclass of everything drawn in the sequence diagram: actors, objects, lifelines, messages
 * and destroy symbols.
 */
public abstract class Entity
{
    protected DrawingArea drawingArea;
    protected Point startPoint = null;
    protected Point endPoint = null;
    protected boolean selected = false;
    protected String string = "";     // The text shown for the entity
    protected LifeLine lifeLine = null; // Set by actors and objects
    private String name;              // The kind of entity, e.g. "message"

    public Entity(DrawingArea drawingArea)
    {
        this.drawingArea = drawingArea;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getString()
    {
        return string;
    }

    public void modifyString(String s)
    {
        string = s;
    }

    public Point getStartPoint()
    {
        return startPoint;
    }

    public void setStartPoint(Point p)
    {
        startPoint = p;
    }

    public Point getEndPoint()
    {
        return endPoint;
    }

    public void setEndPoint(Point p)
    {
        endPoint = p;
    }

    /**
     * True when the point lies in the rectangle spanned by the start and end points, borders
     * included.
     */
    public boolean isClickedOn(Point p)
    {
        return p.getX() >= Math.min(startPoint.getX(), endPoint.getX())
            && p.getX() <= Math.max(startPoint.getX(), endPoint.getX())
            && p.getY() >= Math.min(startPoint.getY(), endPoint.getY())
            && p.getY() <= Math.max(startPoint.getY(), endPoint.getY());
    }

    public abstract void draw(Graphics g);

    public abstract void showMenu(Point p);

    /**
     * The state of the drawing area that this entity asks for next, see CurrentState.
     */
    public abstract int getNextState();

    public abstract void setNextState(Point p);

    public abstract void setSelected(boolean s);
}
