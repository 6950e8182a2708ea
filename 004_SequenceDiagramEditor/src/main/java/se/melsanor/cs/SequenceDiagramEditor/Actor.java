package se.melsanor.cs.SequenceDiagramEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Drawn as a stick figure 10 px wide and 40 px tall at startPoint, with its label below and its
 * lifeline running down from it.
 */
public class Actor extends ClassEntity implements ActionListener{
	private JMenuItem menuRename;
	private JMenuItem menuDestroySymbol;
	private JMenuItem menuDelete;
	private Handle handle;
	private boolean move;
	
	public Actor (DrawingArea area){
		super(area);
		lifeLine = new LifeLine(this, area);
		handle = null;
		move = false;
		setName("actor");
		this.string = "Actor";
	}
	
	/**
	*@param graphics graphics
	*	Draws the Actor and all its components.
	*/
	public void draw (Graphics graphics){
		// The label is centred on the figure's middle at x+5; a label 40 px wide starting at
		// (100,20) begins at x=85.
		int strLength = graphics.getFontMetrics().stringWidth(this.string);
		
		//Draw the Actor and lifeline
		if( startPoint != null && !selected ) {	
			graphics.setColor(Color.black);
			graphics.drawOval	 ((int)startPoint.getX(),	(int)startPoint.getY(),	10, 10);
			graphics.drawLine ((int)(startPoint.getX()+5), 	(int)(startPoint.getY()+10), (int)(startPoint.getX()+5), 	(int)(startPoint.getY()+25) );
			graphics.drawLine ((int)(startPoint.getX()+5),	(int)(startPoint.getY()+25), (int)startPoint.getX()	, 	(int)(startPoint.getY()+40) );
			graphics.drawLine ((int)(startPoint.getX()+5), 	(int)(startPoint.getY()+25), (int)(startPoint.getX()+10), 	(int)(startPoint.getY()+40) );
			graphics.drawLine ((int)startPoint.getX(),	 	(int)(startPoint.getY()+18), (int)(startPoint.getX()+10),	(int)(startPoint.getY()+18) );
			
			lifeLine.draw(graphics);
			
			//Draw a white rectangle to place the string on.
			graphics.setColor(Color.white);
			// The white box is 13 px tall from y+43, and the text baseline at y+52 falls inside
			// it.
			graphics.fillRect((int)startPoint.getX()+5-strLength/2, (int)startPoint.getY()+43, strLength, 13);
			
			//Draw the string.
			graphics.setColor(Color.black);
			graphics.drawString(string, (int)startPoint.getX()+5-strLength/2, (int)startPoint.getY()+52);
		}
		//Draw the actor and lifeline in red if selected
		if( startPoint != null && selected) {
			graphics.setColor(Color.red);
			graphics.drawOval	((int)startPoint.getX(), (int)startPoint.getY(),10, 10);
			graphics.drawLine 	((int)(startPoint.getX()+5), (int)(startPoint.getY()+10), (int)(startPoint.getX()+5), (int)(startPoint.getY()+25) );
			graphics.drawLine 	((int)(startPoint.getX()+5),(int)(startPoint.getY()+25), (int)startPoint.getX(), (int)(startPoint.getY()+40) );
			graphics.drawLine 	((int)(startPoint.getX()+5), (int)(startPoint.getY()+25), (int)(startPoint.getX()+10), (int)(startPoint.getY()+40) );
			graphics.drawLine 	((int)startPoint.getX(), (int)(startPoint.getY()+18), (int)(startPoint.getX()+10), (int)(startPoint.getY()+18) );
			
			lifeLine.draw(graphics);
			
			// handle is only created in setEndPoint, so setEndPoint must have run before the actor
			// is drawn selected.
			handle.draw(graphics);
			
			//Draw a white rectangle to place the string on.
			graphics.setColor(Color.white);
			graphics.fillRect((int)startPoint.getX()+5-strLength/2, (int)startPoint.getY()+43, strLength, 13);
			
			//Draw the string
			graphics.setColor(Color.red);
			graphics.drawString(string, (int)startPoint.getX()+5-strLength/2, (int)startPoint.getY()+52);
		}
		
	}
	
	/**
	*@param startPoint startPoint
	*	Shows the contextmenu
	*/
	public void showMenu(Point startPoint) {
		JPopupMenu popupMenu = new JPopupMenu();
		// The destroy option is offered only while no destroy symbol exists.
		if (hasDestroySymbol == false) {
			menuDestroySymbol = new JMenuItem("create destroy-symbol");
			menuDestroySymbol.addActionListener(this);
			popupMenu.add(menuDestroySymbol);
		}
		// The items are rebuilt on every call, and actionPerformed matches against these fields,
		// so only the latest menu's items are recognised.
		menuRename = new JMenuItem ("rename");
		menuRename.addActionListener(this);
		popupMenu.add(menuRename);
		menuDelete = new JMenuItem ("delete");
		menuDelete.addActionListener(this);
		popupMenu.add(menuDelete);
		popupMenu.show(drawingArea,(int)startPoint.getX(),(int)startPoint.getY());
	}
	
	/**
	*@return next state
	*	Returns which state that should be set in the drawingArea when this object has been created 
	*	or moved.
	*/
	public int getNextState(){
		// A pending handle move takes priority; no start point yet means the actor is still being
		// placed.
		if (move)
			return CurrentState.MOVE_OBJECT;
		if (startPoint == null)
			return CurrentState.INSERT;
		return CurrentState.NORMAL;
	}
	
	/**
	*@param endPoint endPoint
	*	Sets the endPoint, and lets the lifeLine and Handle know where to draw.
	*/
	public void setEndPoint(Point endPoint){ 
		// The argument is ignored and everything is derived from startPoint, which must be set.
		// For start (100,20): end (110,60), lifeline (105,65) to (105,420), handle at (102,20).
		this.endPoint = new Point((int)startPoint.getX()+10, (int)startPoint.getY()+40);
		lifeLine.setStartPoint(new Point((int)(startPoint.getX()+5), (int)(startPoint.getY()+45)));
		lifeLine.setEndPoint(new Point((int)(startPoint.getX()+5), ((int)startPoint.getY())+400));
		handle = new Handle(new Point((int)startPoint.getX()+2, (int)startPoint.getY()));
	}

	/**
	*@param event event
	*	Implemented action listener method. Checks which menu item that has been pressed
	*	and calls correct method.
	*/
	public void actionPerformed(ActionEvent event){
		if (event.getSource() == menuDestroySymbol) 
			createDestroySymbol();
		if (event.getSource() == menuDelete) 
			delete();
		if (event.getSource() == menuRename) 
			changeName();
	}
	
	/**
	*	Creates an input dialog to get the new name from the user.
	*/
	public void changeName() {
		String objectName = JOptionPane.showInputDialog(drawingArea, "Write the name", getString());
		// On cancel the dialog returns null, so the current name is kept.
		if (objectName == null)
			objectName = string;
		modifyString(objectName);
		drawingArea.repaint();	
	}
			
	/**
	*@param point point
	*	Changes state if the handle has been clicked.
	*/
	public void setNextState(Point point){
		// A click on the handle toggles move; a click anywhere else always clears it.
		if (handle.isClickedOn(point) == true && move == false)
			move = true;
		else if (handle.isClickedOn(point) == true && move == true)
			move = false;
		else
			move = false;
	}
}
