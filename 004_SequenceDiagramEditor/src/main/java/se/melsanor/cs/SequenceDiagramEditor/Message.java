/*
 * Represents one message arrow between the owner entities of two lifelines in the drawing area,
 * and draws it in one of three shapes depending on whether startPoint lies left of, right of, or
 * at the same x as endPoint. Editor state drives the build: setStartPoint binds the start entity
 * from the clicked lifeline, and setEndPoint tracks the pointer during RUBBERBAND and then binds
 * the end entity. getNextState reports progress by checking which points are still null. Return
 * messages are drawn dashed with an open arrowhead. Deleting a message also removes its linked
 * return message and cuts the drawing area's sequence from its position onward.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

    /**
     * An Object of this class represents a message between lifelines.
     * If the editor is connected to BlueJ, a message can have
     * a returnmessage that is a message which enters the lifeline from which the originally
     * message exits.
     */
public class Message extends Entity implements ActionListener
{
    // The starting and ending entities(objects) for this message
    private ClassEntity startEntity = null ;
    private ClassEntity endEntity = null ;
    // Handle that is used for adjusting the message
    private Handle startHandle = null ;
    /**
     * Set by setNextState when the start handle is clicked; while true, getNextState reports
     * DRAGGING_START.
     */
    private boolean moveStart = false ;
    private boolean validEnd = true ;
    private boolean moveObject = false ;
    /**
     * When true, setStartPoint and setEndPoint ignore input, changeMessage does nothing when
     * connected to BlueJ, and delete clears the end entity's creation flag.
     */
    private boolean isCreateMessage = false ;
    /**
     * When true, draw uses the dashed stroke with an open arrowhead, and showMenu leaves out the
     * delete item.
     */
    private boolean isReturnMessage = false ;
    // If isReturnMessage is false, this variable contains a reference to the return message
    private Message returnMessage = null ;
    // Sequence index
    private int sequenceIndex = -1 ;
    // Items of the context menu
    private JMenuItem menuChangeMessage, menuDelete ;
    
    public Message( DrawingArea dA ) {
        super( dA ) ;
        setName( "message" ) ;
    }
    
    /**
    *  This method provides the drawing functionality for 
    *  this objekt.
    *
    *  @param g A graphics object to use for painting.
    */
    public void draw( Graphics g ) {
        // Holds the caller's stroke so it can be restored after a dashed return message is drawn;
        // it stays null for other messages.
        Stroke s = null ;
        // Nothing is drawn until both ends exist, so a message still in INSERT state is invisible.
        if ( startPoint != null && endPoint != null ) {
            if ( isReturnMessage ) {
                s = ( ( Graphics2D )g ).getStroke() ;
                ( ( Graphics2D )g ).setStroke( DrawingArea.dashed ) ;
            }
            // Left-to-right arrow. setEndPoint keeps endY at startY+10, and the line runs from
            // startY+5 to endY-5, so it is horizontal. For example, start (100,100) and end
            // (200,110) give a line from (100,105) to (200,105).
            if ( startPoint.getX() < endPoint.getX() ) {
                // The arrowhead points right: its tip is at (endX, endY-5) and its back corners
                // sit 10 px left at endY+5 and endY-15. For end (200,110) that is (200,105),
                // (190,115) and (190,95).
                int[] xp = { ( int )endPoint.getX() ,
                             ( int )endPoint.getX() - 10 ,
                             ( int )endPoint.getX() - 10  } ;
                int[] yp = { ( int )endPoint.getY() - 5 ,
                             ( int )endPoint.getY() + 5 ,
                             ( int )endPoint.getY() - 15  } ;
                // The unselected and selected branches draw the same geometry; the selected one
                // uses red and also draws the start handle.
                if ( !selected ) {
                    g.setColor( Color.black ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )endPoint.getX(),
                                ( int )endPoint.getY() - 5 ) ;
                    // A return message gets two open strokes instead of a filled triangle.
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() - 10 ),
                                    ( int )( endPoint.getY() + 5 ) ) ;
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() - 10 ),
                                    ( int )( endPoint.getY() - 15 ) ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    // The label starts 30 px right of the start, at startY, which puts it 5 px
                    // above the line.
                    g.drawString( string, ( int )startPoint.getX() + 30,
                                  ( int )startPoint.getY() ) ;
                }
                if ( selected ) {
                    g.setColor( Color.red ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )endPoint.getX(),
                                ( int )endPoint.getY() - 5 ) ;
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() - 10 ),
                                    ( int )( endPoint.getY() + 5 ) ) ;
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() - 10 ),
                                    ( int )( endPoint.getY() - 15 ) ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    g.drawString( string, ( int )startPoint.getX() + 30,
                                  ( int )startPoint.getY() ) ;
                    // startHandle must be non-null here; setStartPoint creates it whenever
                    // startPoint is set from a lifeline.
                    startHandle.draw( g ) ;
                }
            }
            else if ( startPoint.getX() > endPoint.getX() ) {
                // Right-to-left arrow: the same shape mirrored, with the back corners 10 px to the
                // right of the tip.
                int[] xp = { ( int )endPoint.getX() ,
                             ( int )endPoint.getX() + 10 ,
                             ( int )endPoint.getX() + 10  } ;
                int[] yp = { ( int )endPoint.getY() - 5 ,
                             ( int )endPoint.getY() + 5 ,
                             ( int )endPoint.getY() - 15  } ;
                if ( !selected ) {
                    g.setColor( Color.black ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )endPoint.getX(),
                                ( int )endPoint.getY() - 5 ) ;
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() + 10 ),
                                    ( int )( endPoint.getY() + 5 ) ) ;
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() + 10 ),
                                    ( int )( endPoint.getY() - 15 ) ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    // The label is anchored to the left-hand end, 30 px in, at endY-10, which
                    // equals startY when endY is startY+10.
                    g.drawString( string, ( int )endPoint.getX() + 30,
                                  ( int )endPoint.getY() - 10 ) ;
                }
                if ( selected ) {
                    g.setColor( Color.red ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )endPoint.getX(),
                                ( int )endPoint.getY() - 5 ) ;
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() + 10 ),
                                    ( int )( endPoint.getY() + 5 ) ) ;
                        g.drawLine( ( int )endPoint.getX(),
                                    ( int )( endPoint.getY() - 5 ),
                                    ( int )( endPoint.getX() + 10 ),
                                    ( int )( endPoint.getY() - 15 ) ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    g.drawString( string, ( int )endPoint.getX() + 30,
                                  ( int )endPoint.getY() - 10 ) ;
                    startHandle.draw( g ) ;
                }
            }
            else {
                // Equal x means a message to the same lifeline (setEndPoint makes endPoint equal
                // startPoint). It is drawn as a loop: 30 px right at startY+5, down to startY+30,
                // back left, with a left-pointing head at (startX, startY+30).
                int[] xp = { ( int )startPoint.getX() ,
                             ( int )startPoint.getX() + 10 ,
                             ( int )startPoint.getX() + 10  } ;
                int[] yp = { ( int )startPoint.getY() + 30 ,
                             ( int )startPoint.getY() + 20 ,
                             ( int )startPoint.getY() + 40  } ;
                if ( !selected ) {
                    g.setColor( Color.black ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 5 ) ;
                    g.drawLine( ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 5,
                                ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 30 ) ;
                    g.drawLine( ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 30,
                                ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 30 ) ;
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )startPoint.getX(),
                                    ( int )startPoint.getY() + 30,
                                    ( int )startPoint.getX() + 10,
                                    ( int )startPoint.getY() + 20 ) ;
                        g.drawLine( ( int )startPoint.getX(),
                                    ( int )startPoint.getY() + 30,
                                    ( int )startPoint.getX() + 10,
                                    ( int )startPoint.getY() + 40 ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    // The label sits 4 px right of the loop's vertical segment.
                    g.drawString( string, ( int )startPoint.getX() + 34,
                                ( int )startPoint.getY() + 22 ) ;
                }
                if ( selected ) {
                    g.setColor( Color.red ) ;
                    g.drawLine( ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 5,
                                ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 5 ) ;
                    g.drawLine( ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 5,
                                ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 30 ) ;
                    g.drawLine( ( int )startPoint.getX() + 30,
                                ( int )startPoint.getY() + 30,
                                ( int )startPoint.getX(),
                                ( int )startPoint.getY() + 30 ) ;
                    if ( isReturnMessage ) {
                        g.drawLine( ( int )startPoint.getX(),
                                    ( int )startPoint.getY() + 30,
                                    ( int )startPoint.getX() + 5,
                                    ( int )startPoint.getY() + 25 ) ;
                        g.drawLine( ( int )startPoint.getX(),
                                    ( int )startPoint.getY() + 30,
                                    ( int )startPoint.getX() + 5,
                                    ( int )startPoint.getY() + 35 ) ;
                    }
                    else {
                        g.fillPolygon( xp, yp, 3 ) ;
                    }
                    g.drawString( string, ( int )startPoint.getX() + 34,
                                  ( int )startPoint.getY() + 22 ) ;
                    startHandle.draw( g ) ;
                }
            }
            // Restores the stroke saved above; this must happen only for return messages, because
            // s is null otherwise.
            if ( isReturnMessage )
                ( ( Graphics2D )g ).setStroke( s ) ;
        }
    }

    // Sets the starting point for the message.
    public void setStartPoint( Point p ) {
        // Create messages keep the position they were given, so pointer input is ignored.
        if ( isCreateMessage )
            return ;
        Vector lifelines = drawingArea.getLifelines() ;
        // DRAGGING_START moves the start handle. The move only happens when the new y lies strictly
        // inside both lifelines' vertical spans; otherwise the message stays put. Both entities
        // must already be set.
        if ( drawingArea.getCurrState().getCurrentState() == CurrentState.DRAGGING_START ) {
            if ( p.getY() > startEntity.lifeLine.getStartPoint().getY() &&
                 p.getY() < startEntity.lifeLine.getEndPoint().getY() &&
                 p.getY() > endEntity.lifeLine.getStartPoint().getY() &&
                 p.getY() < endEntity.lifeLine.getEndPoint().getY() ) {
               // startX snaps 4 px right of the start lifeline's x. startY is p.y-5, so the drawn
               // line (startY+5) lands at the pointer; for example, p.y=150 gives startY=145 and
               // the line at y=150.
               startPoint = new Point( ( int )startEntity.lifeLine.
                                       getStartPoint().getX() + 4,
                                       ( int )p.getY() - 5 ) ;
                // The end follows vertically, keeping its x, so the arrow stays horizontal during
                // the drag.
                endPoint = new Point( ( int )endPoint.getX(),
                                      ( int )startPoint.getY() + 10 ) ;
                // The handle is rebuilt 3 px below startPoint each time the start moves, so it
                // tracks the message.
                startHandle = new Handle( new Point( ( int )startPoint.getX(),
                                                     ( int )startPoint.getY() + 3 ) ) ;
            }
            return ;
        }
        else if ( drawingArea.getCurrState().getCurrentState() == CurrentState.MOVE_OBJECT ) {
            // When a whole object moves, the start y follows p with no lifeline bounds check.
            // setEndPoint in this state reads startPoint, so this method must run first.
            startPoint = new Point( ( int )startEntity.lifeLine.
                                    getStartPoint().getX() + 4,
                                      ( int )p.getY() - 5 ) ;
            startHandle = new Handle( new Point( ( int )startPoint.getX(),
                                                 ( int )startPoint.getY() + 3 ) ) ;
            return ;
        }
        // Every lifeline hit by p sets startEntity and registers this message with it; if several
        // are hit, the last one wins.
        for ( int i = 0 ; i < lifelines.size() ; i++ ) {
            if ( ( ( Entity )lifelines.elementAt( i ) ).isClickedOn( p ) ) {
                startEntity = ( ( LifeLine )lifelines.elementAt( i ) ).
                              getOwnerEntity() ;
                startEntity.addMessage( this ) ;
            }
        }
        // If no lifeline was hit and none was set before, startPoint stays null and getNextState
        // keeps reporting INSERT.
        if ( startEntity != null ) {
            startPoint = new Point( ( int )startEntity.lifeLine.
                                    getStartPoint().getX() + 4,
                                  ( int )p.getY() - 5 ) ;
            startHandle = new Handle( new Point( ( int )startPoint.getX(),
                                                 ( int )startPoint.getY() + 3 ) ) ;
        }
    }

    // Sets the ending point for the message
    public void setEndPoint( Point p ) {
        if ( isCreateMessage )
            return ;
        Vector lifelines = drawingArea.getLifelines() ;
        // The result of this call is not used.
        drawingArea.getActorsAndObject() ;
        // RUBBERBAND is the rubber-band drag: endPoint follows the pointer x and stays 10 px below
        // startPoint.
        if ( drawingArea.getCurrState().getCurrentState() == CurrentState.RUBBERBAND ) {
            endPoint = new Point( ( int )p.getX(),
                                  ( int )startPoint.getY() + 10 ) ;
            return ;
        }
        else if ( drawingArea.getCurrState().getCurrentState() == CurrentState.MOVE_OBJECT ) {
            // The end x re-snaps to the end lifeline and its y to startY+10, using the startPoint
            // already updated by setStartPoint.
            endPoint = new Point( ( int )endEntity.lifeLine.
                                  getStartPoint().getX() + 4,
                                  ( int )startPoint.getY() + 10 ) ;
            return ;
        }
        // Same hit test as setStartPoint: the last lifeline hit becomes endEntity, and each hit
        // registers this message.
        for ( int i = 0 ; i < lifelines.size() ; i++ ) {
            if ( ( ( Entity )lifelines.elementAt( i ) ).isClickedOn( p ) ) {
                endEntity = ( ( LifeLine )lifelines.elementAt( i ) ).
                              getOwnerEntity() ;
                endEntity.addMessage( this ) ;
            }
        }
        // With no lifeline hit, the state goes back to RUBBERBAND so the drag continues.
        if ( endEntity != null ) {
            // endY is always startY+10 so the line drawn at y+5/y-5 is horizontal.
            endPoint = new Point( ( int )endEntity.lifeLine.
                                  getStartPoint().getX() + 4,
                                ( int )startPoint.getY() + 10 ) ;
            // For a message to its own lifeline, both x values match, and endPoint is reset to
            // startPoint so that draw and isClickedOn pick the loop shape.
            if ( endPoint.getX() == startPoint.getX() )
                endPoint = new Point( ( int )startPoint.getX(),
                                      ( int )startPoint.getY() ) ; 
        }
        else
            drawingArea.getCurrState().setCurrentState( CurrentState.RUBBERBAND );
    }
    
    // Shows the contextmenu for this message
    public void showMenu( Point p ) {
        // The menu and its items are rebuilt on every call, so actionPerformed compares against
        // the items from the latest menu shown.
        JPopupMenu menu = new JPopupMenu( ) ;
        menuChangeMessage = new JMenuItem( "change message" ) ;
        // Return messages get no delete item; menuDelete keeps whatever it held before.
        if ( !isReturnMessage )
            menuDelete = new JMenuItem( "delete" ) ;
        menuChangeMessage.addActionListener( this ) ;
        if ( !isReturnMessage )
            menuDelete.addActionListener( this ) ;
        menu.add( menuChangeMessage ) ;
        if ( !isReturnMessage )
            menu.add( menuDelete ) ;
        // p is in drawingArea coordinates.
        menu.show( drawingArea, ( int )p.getX(), ( int )p.getY() ) ;
    }

    // Returns the next state
    public int getNextState() {
        // Order matters: a handle drag (DRAGGING_START) wins over the creation steps. INSERT holds
        // until the start is set and RUBBERBAND until the end is set; NORMAL means complete.
        if ( moveStart )
            return CurrentState.DRAGGING_START ;
        else if ( startPoint == null )
            return CurrentState.INSERT ;
        else if ( endPoint == null )
            return CurrentState.RUBBERBAND ;
        return CurrentState.NORMAL ;
    }

    // Listener
    public void actionPerformed( ActionEvent e ) {
        // Sources are matched by identity against the fields set in showMenu.
        if ( e.getSource() == menuChangeMessage )
            changeMessage() ;
        if ( e.getSource() == menuDelete )
            delete() ;
    }

    // Changes the message
    public void changeMessage() {
        // When connected to BlueJ, create messages cannot be renamed, return messages take a
        // free-text return-value name, and the rest go through drawingArea.chooseMethod.
        if ( drawingArea.getSeqDiagramEditor().isConnectedToBlueJ() ) {
            if ( isCreateMessage )
                return ;
            if ( isReturnMessage ) {
                String s = JOptionPane.showInputDialog( drawingArea,
                           "Write the name of the return value",
                            getString() ) ;
                // A null result means the dialog was cancelled, so the label is left unchanged.
                if ( s != null ) {
                    modifyString( s ) ;
                    drawingArea.repaint( ) ;
                }
            }
            else {
                drawingArea.chooseMethod( this ) ;
            }
            drawingArea.repaint( ) ;
        }
        else if ( !drawingArea.getSeqDiagramEditor().isConnectedToBlueJ() ) {
            // Without BlueJ, any message, create messages included, takes free text.
            String s = JOptionPane.showInputDialog( drawingArea,
                          "Write the new message",
                          getString() ) ;
            if ( s != null ) {
                modifyString( s ) ;
                drawingArea.repaint( ) ;
            }
        }
    }
    
    // Returns true if message has been clicked on, otherwise false
    public boolean isClickedOn( Point p ) {
        // The hit box is the rectangle between the two points. Both points must be set, since a
        // null point throws NullPointerException. For start (100,100) and end (200,110), the click
        // (150,105) hits and (150,115) misses.
        if ( startPoint.getX() < endPoint.getX() ) {
            if ( p.getX() >= startPoint.getX() &&
                p.getX() <= endPoint.getX() &&
                p.getY() >= startPoint.getY() &&
                p.getY() <= endPoint.getY() ) {
                return true ;
            }
        }
        else if ( startPoint.getX() > endPoint.getX() ) {
            // For a leftward arrow the x range is reversed, while y still spans startY to endY.
            if ( p.getX() >= endPoint.getX() &&
                 p.getX() <= startPoint.getX() &&
                 p.getY() <= endPoint.getY() &&
                 p.getY() >= startPoint.getY() ) {
                return true ;
            }
            
        }
        else {
            // The loop's hit area is the 30 by 20 box to the right of startPoint.
            if ( p.getX() >= startPoint.getX() &&
                 p.getX() <= startPoint.getX() + 30 &&
                 p.getY() >= startPoint.getY() &&
                 p.getY() <= startPoint.getY() + 20 ) {
                 return true ;
            }
            
        }
        return false ;
    }
    
    // Delete this message
    public void delete() {
        // When connected to BlueJ, only messages with a return message,
        // messages to the same object and create messages can be deleted
        if ( drawingArea.getSeqDiagramEditor().isConnectedToBlueJ() && 
             returnMessage == null &&
             startEntity != endEntity &&
             !isCreateMessage )
            return ;
        // Removing a create message clears the end entity's creation flag and calls moveObjectUp
        // with (0,20).
        if ( isCreateMessage ) {
            endEntity.hasCreationMessage = false ;
            endEntity.moveObjectUp( new Point( 0, 20 ) ) ;
        }
        // The linked return message is removed from the drawing and from both of its entities.
        if ( returnMessage != null ) {
            drawingArea.getDrawingObjects().remove( returnMessage ) ;
            returnMessage.getStartEntity().deleteMessage( returnMessage ) ;
            returnMessage.getEndEntity().deleteMessage( returnMessage ) ;
        }
        drawingArea.getDrawingObjects().remove( this ) ;
        // This message and every later one are dropped from the sequence, and the later ones get
        // index -1. For [a,b,this,c,d], pos is 2; after the first removal the loop runs i=3 then
        // 2, removing d then c and leaving [a,b]. Walking backwards keeps the remaining indices
        // valid.
        if ( drawingArea.getSequence().contains( this ) ) {
            int pos = drawingArea.getSequence().indexOf( this ) ;
            drawingArea.getSequence().remove( this ) ;
            for ( int i = drawingArea.getSequence().size() - 1 ; i >= pos ; i-- ) {
                Message msg = ( Message )drawingArea.getSequence().elementAt( i ) ;
                msg.setSequenceIndex( -1 ) ;
                drawingArea.getSequence().remove( msg ) ;
            }
        }
        // Both entities must be non-null here, or a NullPointerException is thrown.
        endEntity.deleteMessage( this ) ;
        startEntity.deleteMessage( this ) ;
        drawingArea.repaint() ;
    }

    // Sets the next state
    public void setNextState ( Point p ) {
        // A click on the handle while not dragging starts a start-drag. Any other click, including
        // a second handle click, ends it. startHandle must be non-null.
        if ( ( startHandle.isClickedOn( p ) && !moveStart ) ) {
            moveStart = true ;
        }
        else {
            moveObject = false ;
            moveStart = false ;
        }
    }
    
    // Informs this objekt that it has been selected or unselected
    public void setSelected( boolean s ) {
        // Selecting switches the editor to CHANGE; unselecting leaves the state alone.
        selected = s ;
        if ( selected ) {
            drawingArea.getCurrState().setCurrentState( CurrentState.CHANGE ) ;
        }
    }

    // Returns the start entity
    public ClassEntity getStartEntity() {
        return startEntity ;
    }

    // Sets the start entity
    public void setStartEntity( ClassEntity c ) {
        startEntity = c ;
    }
    
    // Sets the end entity
    public void setEndEntity( ClassEntity c ) {
        endEntity = c ;
    }
    
    // Returns the end entity
    public ClassEntity getEndEntity() {
        return endEntity ;
    }

    // Sets the start handle
    public void setStartHandle( Handle h ) {
        // setStartPoint replaces the handle every time the start moves, so a handle set here lasts
        // only until then.
        startHandle = h ;
    }
    
    // Sets a boolean indicating whether this message is a create message or not
    public void setIsCreateMessage( boolean b ) {
        isCreateMessage = b ;
    }

    // Returns true if this message is a createmessage, otherwise false
    public boolean getIsCreateMessage() {
        return isCreateMessage ;
    }

    // Returns true if this message is a returnmessage, otherwise false
    public boolean getIsReturnMessage() {
        return isReturnMessage ;
    }

    // Sets a boolean indicating whether this message is a returnmessage or not
    public void setIsReturnMessage( boolean b ) {
        isReturnMessage = b ;
    }

    // Returns a reference to the returnmessage or null if it has none
    public Message getReturnMessage() {
        return returnMessage ;
    }

    // Sets a reference to a returnmessage
    public void setReturnMessage( Message m ) {
        // A non-null return message lets delete proceed while connected to BlueJ, and delete
        // removes that message along with this one.
        returnMessage = m ;
    }
    
    // Sets the sequenceindex for this message
    public void setSequenceIndex( int p ) {
        // -1 marks a message that is not in the sequence; it is the initial value, and delete
        // resets later messages to it.
        sequenceIndex = p ;
    }
    
    // Returns the sequenceindex
    public int getSequenceIndex() {
        return sequenceIndex ;
    }
}
