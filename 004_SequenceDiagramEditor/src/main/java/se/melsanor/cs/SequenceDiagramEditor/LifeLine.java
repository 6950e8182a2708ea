package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class LifeLine extends Entity 
{
    private ClassEntity ownerEntity;	  // The ClassEntity that owns this life line 
    private Handle handle;                // Handle for lifeline, end point can be moved
    private boolean move;
    
    public LifeLine (ClassEntity ownerEntity, DrawingArea da)
    {
        super(da);
        this.ownerEntity = ownerEntity;
        handle = null;
        move = false;
        setName("lifeline");
    }
    
    public ClassEntity getOwnerEntity()
    {
        return ownerEntity;
    }
    
    
    /**
     * Returns DRAGGING_END only while the end handle is being dragged, otherwise NORMAL.
     */
    public int getNextState ( )
    {
        if ( move )
            return CurrentState.DRAGGING_END;
        else
            return CurrentState.NORMAL;
        
    }
    
    public void setStartPoint (Point pos)
    {
        // Shifted 4 left. draw adds the 4 back, so the line runs at the clicked x.
        startPoint = new Point ((int)pos.getX()-4, (int)pos.getY());
    }
    
    public void setEndPoint (Point pos)
    {
        // In DRAGGING_END the x stays fixed and only y follows the mouse.
        if ( drawingArea.getCurrState().getCurrentState() == CurrentState.DRAGGING_END )
        {
            // y is kept at least 10 below the start. E.g. startPoint (96,50) and a drag to y 30
            // give endPoint (104,60) and the handle at (97,53).
            if (startPoint.getY() + 10 < pos.getY())
                endPoint = new Point ((int)startPoint.getX() + 8, (int)pos.getY());
            else
                // End point can not be over the start point
                endPoint = new Point ((int)startPoint.getX() + 8, (int)startPoint.getY() + 10);
            
            // The handle is rebuilt on every call so it follows the end point.
            handle = new Handle ( new Point ((int)endPoint.getX() - 7, (int)endPoint.getY() - 7));
        }
        
        else
        {
            // Outside DRAGGING_END, x follows pos, shifted 4 right to mirror the start shift.
            endPoint = new Point ((int)pos.getX()+4, (int)pos.getY());
            handle = new Handle ( new Point ((int)endPoint.getX() - 7, (int)endPoint.getY() - 7));
        }
    }
    
    public void draw (Graphics g)
    {
        // startPoint and endPoint must both be set before the first draw.
        if (!selected)
        {
            g.setColor (Color.black);
            // to make the lifeline dashed
            Stroke tmpStroke = ((Graphics2D)g).getStroke();                        
            ((Graphics2D)g).setStroke(DrawingArea.dashed);                        
            g.drawLine ((int)(startPoint.getX() + 4.0), (int)startPoint.getY(), (int)(endPoint.getX() - 4.0), (int)endPoint.getY());
            ((Graphics2D)g).setStroke(tmpStroke);
        }
        
        if (selected)
        {
            g.setColor (Color.red);
            
            Stroke tmpStroke = ((Graphics2D)g).getStroke();
            ((Graphics2D)g).setStroke(DrawingArea.dashed);                        
            g.drawLine ((int)(startPoint.getX() + 4.0), (int)startPoint.getY(), (int)(endPoint.getX() - 4.0), (int)endPoint.getY());
            ((Graphics2D)g).setStroke(tmpStroke);
            
            // Only draw the handle if the lifeline does not have a destroysymbol
            if (!ownerEntity.hasDestroySymbol)
                handle.draw(g);
        }
        
    }
    
    public void showMenu ( Point pos )
    {
        
    }
    
    // Check if the handle was clicked on. If so, then toggle move; while move is set,
    // getNextState returns DRAGGING_END
    public void setNextState ( Point pos )
    {
        // Any click outside the handle clears move and ends a drag. handle is non-null only after
        // setEndPoint.
        if ( handle.isClickedOn ( pos ) && !move )
            move = true;
        else if ( handle.isClickedOn ( pos ) && move )
            move = false;
        else
            move = false;
    }
    
    public void setSelected ( boolean s )
    {
        selected = s;
        // When user select the lifeline and ownerEntity does not have a Destroy symbol
        // then set the drawing state to CHANGE
        if (selected && !ownerEntity.hasDestroySymbol)
            drawingArea.getCurrState().setCurrentState ( CurrentState.CHANGE );
    }
    
}
