package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DestroySymbol extends Entity implements ActionListener
{
    private ClassEntity ownerEntity;	  // The ClassEntity that owns this destroy symbol 
    private JMenuItem menuDelete;         // menu item to delete this destroysymbol
    private Handle handle;		  // Handle for a destroy symbol can be moved up and down the lifeline
	private boolean move;
	
	public DestroySymbol (ClassEntity ownerEntity, DrawingArea da)
	{
		super(da);
		this.ownerEntity = ownerEntity;
		handle = null;
		move = false;
		setName("destroysymbol");
	}
	
	// Set start and end point for the destroy symbol. The symbol is placed on the lifeline,
	// never above its start point, and it can be moved up and down.
	public void setStartPoint(Point pos)
	{
		// The symbol is a 20 by 20 box whose top is never above the lifeline start. E.g. lifeline
		// start (100,50) and pos y 200 give startPoint (95,190) and the handle at (102,197).
		Point lifeLineStart = ownerEntity.lifeLine.startPoint;

		if (lifeLineStart.getY() < pos.getY())
			startPoint = new Point ((int)lifeLineStart.getX() - 5, (int)pos.getY() - 10);
		else
			startPoint = new Point ((int)lifeLineStart.getX() - 5, (int)lifeLineStart.getY() - 10);
		
		handle = new Handle (new Point ((int)startPoint.getX() + 7, (int)startPoint.getY() + 7));
		
		// Must run after startPoint is set, because setEndPoint reads it.
		setEndPoint (pos);		
	}
	
	// Set the end point of the DestroySymbol
	public void setEndPoint (Point pos)
	{
		Point lifeLineStart = ownerEntity.lifeLine.startPoint;
		
		// Same clamp as the start point, so the box stays 20 wide and 20 high. With the example
		// above, endPoint is (115,210).
		if (lifeLineStart.getY() < pos.getY() )
			endPoint = new Point ((int)lifeLineStart.getX() + 15, (int)pos.getY() + 10);
		else
			endPoint = new Point ((int)lifeLineStart.getX() + 15, (int)lifeLineStart.getY() + 10);

		// now also set the endPoint for the lifeline
		ownerEntity.lifeLine.setEndPoint (new Point((int)startPoint.getX() + 9, (int)endPoint.getY() - 10));
	}

	public int getNextState ( )
	{
		// move is tested first, so a drag in progress takes precedence over the start point test.
		if (move)
			return CurrentState.DRAGGING_START;
		if (startPoint == null)
			return CurrentState.INSERT;

		// We have a start point
		else
			return CurrentState.NORMAL;
	}

	public void draw (Graphics g)
	{
		// draws an "X"
		if (!selected)
		{
			g.setColor (Color.black);
			g.drawLine ((int)startPoint.getX(), (int)startPoint.getY(), (int)endPoint.getX(), (int)endPoint.getY());
			// endPoint is 20 to the right of startPoint, so this line is the other diagonal of the
			// box.
			g.drawLine ((int)startPoint.getX()+20, (int)startPoint.getY(), (int)endPoint.getX()-20, (int)endPoint.getY());				
		}
		
		if (selected)
		{
			g.setColor (Color.red);
			g.drawLine ((int)startPoint.getX(), (int)startPoint.getY(), (int)endPoint.getX(), (int)endPoint.getY());
			g.drawLine ((int)startPoint.getX()+20, (int)startPoint.getY(), (int)endPoint.getX()-20, (int)endPoint.getY());						
			// handle must already be set, by setStartPoint or setHandle, before the symbol is
			// drawn selected.
			handle.draw(g);
		}
	}
	
	
	public void showMenu ( Point pos )
	{
		JPopupMenu popup = new JPopupMenu();
		// A new item is made for each popup, and actionPerformed reacts only to the latest one.
		menuDelete = new JMenuItem ("delete");
		menuDelete.addActionListener ( this );   
		popup.add (menuDelete);
		
		popup.show (drawingArea, (int)pos.getX(), (int)pos.getY());
	}
	
	// Check if the handle was clicked on. If so, then toggle move; while move is set,
	// getNextState returns DRAGGING_START
	public void setNextState (Point pos)
	{
		// Any click outside the handle clears move.
		if ( handle.isClickedOn (pos) && !move )
			move = true;
		else 
			if (handle.isClickedOn (pos) && move)
				move = false;
		else
			move = false;
	}
	
	public void setSelected (boolean s)
	{
		selected = s;
		// Deselecting leaves the drawing state unchanged.
		if (selected)
			drawingArea.getCurrState().setCurrentState(CurrentState.CHANGE);	
	}
	
	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource() == menuDelete)
		{
    		drawingArea.getDrawingObjects().remove (this);
			// Clearing the owner's flag lets the lifeline draw its own handle again and enter
			// CHANGE when selected.
			ownerEntity.destroySymbol = null;
			ownerEntity.hasDestroySymbol = false;
			drawingArea.repaint();
		}
	}
	
	public void setHandle (Handle h)
	{
		handle = h;
	}

}
