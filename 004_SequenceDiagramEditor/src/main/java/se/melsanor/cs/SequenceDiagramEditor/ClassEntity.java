package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BClass;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/*
 * Superclass for keeping track of the actors and objects in the sequence diagram.
 */


public abstract class ClassEntity extends Entity {
	protected Vector messageList; // Keeps track of all messages associated with this object.
	protected DestroySymbol destroySymbol; // The destroy symbol of this object.
	protected boolean hasDestroySymbol = false; // Set true if object has a destroy symbol.
	protected boolean hasCreationMessage = false; // Set true if object has a creation message associated with it.
	/**
	 * Stays null when the entity is built without a BClass.
	 */
	protected BClass bClass = null;

	/**
	 * Constructor
	 * @param DrawingArea drawingArea
	 */
	public ClassEntity(DrawingArea drawingArea) {
		super(drawingArea);
		destroySymbol = null;
		bClass = null;
		messageList = new Vector();
	}
	
	/**
	 * Constructor
	 * @param DrawingArea drawingArea
	 * @param BClass bclass
	 */
	public ClassEntity(DrawingArea drawingArea,BClass bclass) {
		// Chaining to the other constructor ensures messageList is always created.
		this(drawingArea);
		bClass = bclass;
	}
	
	/**
	* Removes the actor or object from the sequence diagram, its lifeline, and all associated messages.
	* All actors or objects to the right of the deleted one, will move to the left to fill out the 
	* void left by the deleted one.
	*/
	public void delete(){
		// If this object has a destroy symbol. 
		if (hasDestroySymbol) 
			drawingArea.getDrawingObjects().remove(destroySymbol);
		
		drawingArea.getDrawingObjects().remove(lifeLine); // Removes its lifeLine
		drawingArea.getDrawingObjects().remove(this); // And itself.
		// The index is read before removal so that the entities that followed this one can be
		// shifted into its slot.
		int indexMove = drawingArea.getActorsAndObject().indexOf(this); 
		drawingArea.getActorsAndObject().remove(this);
	
		// Removes all associated messages
		for(int i = messageList.size() -1 ; i >= 0 ; i--){
			// Walking from the end keeps the remaining indices valid if deleting a message also
			// takes it out of this list.
			Message message = (Message) messageList.elementAt(i); 
			message.delete();
		}
		// Every entity from the freed index to the end moves 200 px left.
		moveObjects(indexMove, drawingArea.getActorsAndObject().size(), true);
		drawingArea.nrOfObjects--;
		// Each entity gets a 200 px column; three entities give a 600 by 600 area.
		drawingArea.setPreferredSize(new Dimension(drawingArea.getActorsAndObject().size()*200, 600));
		drawingArea.revalidate();
		drawingArea.repaint();
	}
	
	/**
	* @param the x and y coordinates of an inserted actor/object
	* Moves an actor/object horizontally.
	*/
	public void moveObject(Point point){
		// Messages with a null endpoint are purged first, because the loop below reads their
		// points.
		checkMessages();
			
		Point tmpStart = getStartPoint();
		int length;
		if( this instanceof SequenceObject) 
			length = ((SequenceObject)this).getLength();
		else
			length = 10;	
		// The entity is centred on the point: an actor is 10 wide, so x=150 puts its start at 145.
		setStartPoint(new Point((int)point.getX()-length/2, (int)point.getY()));
		Point start = getStartPoint();
		setEndPoint(point);
			
		// This is the old x minus the new x. Attached points subtract it, so a move from 100 to
		// 140 gives -40 and shifts them +40.
		int x = (int)tmpStart.getX()-(int)start.getX();
		int y2 = (int)tmpStart.getY()-(int)start.getY();
			
		// A destroy symbol move with its object.	
		if(hasDestroySymbol){
			point = destroySymbol.getStartPoint();
			destroySymbol.startPoint = new Point((int)point.getX()-x, (int)point.getY());
			start = destroySymbol.getStartPoint();
			destroySymbol.setHandle(new Handle(new Point((int)start.getX()+7, (int)start.getY()+7)));
			destroySymbol.setEndPoint(new Point((int)start.getX(), (int)start.getY()+10));
		}
			
		for (int i = 0; i < messageList.size(); i++ ){
			Message message = (Message) messageList.elementAt(i);
			// If the message is of the type create message, and if this entity is the startEndity.
			if( message.getIsCreateMessage() && message.getStartEntity() == this){ 
				point = message.getStartPoint();
				message.startPoint = new Point((int) point.getX()-x, (int) point.getY() );
				start = message.getStartPoint();
				message.setStartHandle(new Handle(new Point((int)start.getX(), (int)start.getY()+3)));			
			} // If the message is of the type create message, and if this entity is the endEntity.
			else if( message.getIsCreateMessage() && message.getEndEntity() == this){
				point = message.getEndPoint();
				message.endPoint = new Point((int) point.getX()-x, (int) point.getY() );
				start = message.getEndPoint();
			}
			// If this entity is the startEntity.
			if( message.getStartEntity() == this){
				point = message.getStartPoint();
				if(point !=null)
					message.setStartPoint(new Point((int) point.getX()-x, (int) point.getY() +5));
			}
			// If this entity is the endEntity.
			if( message.getEndEntity() == this){
				point = message.getEndPoint();
				if(point != null)
					message.setEndPoint(new Point((int) point.getX()-x, (int) point.getY() -y2));
			}
		}
	}
	
	/**
	* @param the Entity that should be arranged
	* Arranges all objects horizontally so they do not overlap when an object has been handle-moved
	* to a place in between the objects. Also make sure the object is arranged exactly on the lifeline.
	*/
	public void arrangeObjects(Entity entity) {				
		checkMessages();
		Vector actorsAndObjects = drawingArea.getActorsAndObject();
		Point start = entity.getStartPoint();
		// Columns are 200 px wide from x=50; x=480 gives (430/200)+1 = 3.
		int newPos = (((int)start.getX()-50)/200) + 1;
			
		int oldPos = actorsAndObjects.indexOf(entity);
		// Removing the old entry shifts later entries down one, so a target to the right must be
		// reduced by one.
		if (oldPos < newPos)
			newPos--;
		// The index is clamped to the last valid position.
		if (newPos >= actorsAndObjects.size())
			newPos = actorsAndObjects.size() - 1;
		actorsAndObjects.remove(oldPos);
		actorsAndObjects.insertElementAt(entity, newPos);
		// Move all objects between oldPos and newPos.
		if(newPos != oldPos && newPos < oldPos)
			moveObjects(newPos+1, oldPos+1, false);
		else if(newPos != oldPos && newPos > oldPos)
			moveObjects(oldPos, newPos, true);

		if(entity instanceof SequenceObject){	
			Vector messages = ((ClassEntity)entity).messageList;
			int length = ((SequenceObject)entity).getLength(); 
			// If object has a creation message.
			if(((SequenceObject)entity).hasCreationMessage){
				// Objects are centred on x = 90 + 200*slot; length 60 in slot 1 gives 50+10+200 =
				// 260.
				entity.setStartPoint(new Point((50+(40-length/2))+(200*newPos), (int)start.getY()));
			}else{
				// If there is no creation message,
				// move the object so that its top is at the beginning of the sequence diagram.
				entity.setStartPoint(new Point((50+(40-length/2))+(200*newPos), 20));
			}
			Point start2 = entity.getStartPoint();
			// These are old minus new offsets, which are subtracted from the attached message
			// points below.
			int x = (int)start.getX()-(int)start2.getX();
			int y = (int)start.getY()-(int)start2.getY();
			entity.setEndPoint(new Point(0,0));
		
			// A destroy symbol moves with its object.
			if(((ClassEntity)entity).hasDestroySymbol){
				start2 = ((ClassEntity)entity).destroySymbol.getStartPoint();
				((ClassEntity)entity).destroySymbol.setStartPoint(new Point((int)start2.getX(), (int)start2.getY()+10));
			}
			for (int i = 0; i < messages.size(); i++ ){
				Message message = (Message) messages.elementAt(i);
				// If the message is of the type create message, and if this entity is the startEntity.
				if( message.getIsCreateMessage() && message.getStartEntity() == entity){ 
					start2 = message.getStartPoint();
					message.startPoint = new Point((int) start2.getX()-x, (int) start2.getY() );
					start2 = message.getStartPoint();
					message.setStartHandle(new Handle(new Point((int)start2.getX(), (int)start2.getY()+3)));			
				}else if( message.getIsCreateMessage() && message.getEndEntity() == entity){
					start2 = message.getEndPoint();
					message.endPoint = new Point((int) start2.getX()-x, (int) start2.getY() );
					start2 = message.getEndPoint();
				}
				// If this entity is the startEntity.
				if( message.getStartEntity() == entity){
					start2 = message.getStartPoint();
					if(start2 != null) // Check to avoid "ghost messages".
						message.setStartPoint(new Point((int) start2.getX()-x, (int) start2.getY() +5));
				}
				// If this entity is the endEntity.
				if( message.getEndEntity() == entity){
					start2 = message.getEndPoint();
					if(start2 !=null) // Check to avoid "ghost messages".
						message.setEndPoint(new Point((int) start2.getX()-x, (int) start2.getY() -y));
				}
			}
		}
		else if (entity instanceof Actor){
			Vector messages = ((ClassEntity)entity).messageList;
			// 85 + 200*slot puts the actor's centre (x+5) at 90 + 200*slot, the same centre used
			// for objects.
			entity.setStartPoint(new Point((85)+200*newPos, 20));
			Point start2 = entity.getStartPoint();
			int x = (int)start.getX()-(int)start2.getX();
			int y = (int)start.getY()-(int)start2.getY();
			// The argument is a placeholder, because Actor.setEndPoint recomputes everything from
			// the start point.
			entity.setEndPoint(new Point(0,0));
		
			// A destroy symbol moves with its object.
			if(((ClassEntity)entity).hasDestroySymbol){
				start2 = ((ClassEntity)entity).destroySymbol.getStartPoint();
				((ClassEntity)entity).destroySymbol.setStartPoint(new Point((int)start2.getX(), (int)start2.getY()+10));
			}
			
			for (int i = 0; i < messages.size(); i++ ){
				Message message = (Message) messages.elementAt(i);
				// If the message is of the type creationMessage, and if this entity is the startEntity.
				if( message.getIsCreateMessage() && message.getStartEntity() == entity){ 
					start2 = message.getStartPoint();
					message.startPoint = new Point((int) start2.getX()-x, (int) start2.getY() );
					start2 = message.getStartPoint();
					message.setStartHandle(new Handle(new Point((int)start2.getX(), (int)start2.getY()+3)));			
				}else if( message.getIsCreateMessage() && message.getEndEntity() == entity){
					start2 = message.getEndPoint();
					message.endPoint = new Point((int) start2.getX()-x, (int) start2.getY() );
					start2 = message.getEndPoint();
				}				// If the message is not a create message.
				if ( !message.getIsCreateMessage()){ 			
					if( message.getStartEntity() == entity){
						start2 = message.getStartPoint();
						message.setStartPoint(new Point((int) start2.getX()-x, (int) start2.getY() +5));
					}
					else if( message.getEndEntity() == entity){
						start2 = message.getEndPoint();
						message.setEndPoint(new Point((int) start2.getX()-x, (int) start2.getY() -y));
					}
				}
			}
		}
	}
	
	
	/**
	* @param moveFrom, moveTo, moveDirection 
	* Given the index of an arriving object, this function will move all objects between the old
	* position and the new one, that is within the start- and end index values, by either 200 pixels to the
	* left or to the right.
	*/
	public void moveObjects(int start, int end, boolean direction) {
		Vector actorsAndObjects = drawingArea.getActorsAndObject();
		checkMessages();
		// Covers indices [start, end); true moves entries 200 px left and false moves them right.
		for(int i=start; i<end; i++){
			ClassEntity tmpEntity = (ClassEntity)actorsAndObjects.elementAt(i);
			Point tmpPoint = tmpEntity.getStartPoint();
			if (direction == true)
				tmpEntity.setStartPoint(new Point((int)tmpPoint.getX()-200, (int)tmpPoint.getY()));
			else
				tmpEntity.setStartPoint(new Point((int)tmpPoint.getX()+200, (int)tmpPoint.getY()));
			tmpEntity.setEndPoint(tmpPoint);
	
			// A destroy symbol moves with its object.
			if(tmpEntity.hasDestroySymbol){
				tmpPoint = tmpEntity.destroySymbol.getStartPoint();
				tmpEntity.destroySymbol.setStartPoint(new Point((int)tmpPoint.getX(), (int)tmpPoint.getY()+10));
			}
		
			for(int j=0; j<tmpEntity.messageList.size(); j++){
				Message message = (Message) tmpEntity.messageList.elementAt(j);
				if(message.getIsCreateMessage()){
					ClassEntity tmpStartEntity = message.getStartEntity();
					ClassEntity tmpEndEntity = message.getEndEntity();
					// A creation message is re-anchored 4 px right of its creator's lifeline and
					// ends 10 px lower at the created entity's left edge.
					message.startPoint = new Point((int)tmpStartEntity.lifeLine.getStartPoint().getX()+4, (int)message.startPoint.getY());
					message.endPoint = new Point((int)tmpEndEntity.getStartPoint().getX(), (int) message.getStartPoint().getY() + 10);
					tmpPoint = message.getStartPoint();
					message.setStartHandle(new Handle(new Point((int)tmpPoint.getX(), (int)tmpPoint.getY()+3)));			
					tmpPoint = message.getEndPoint();
				}
				// If object is endEntity.
				if( message.getEndEntity() == tmpEntity ){
					tmpPoint = message.getEndPoint();
					if(direction == true)
						message.setEndPoint(new Point((int)(tmpPoint.getX()-200), (int)tmpPoint.getY()));
					else
						message.setEndPoint(new Point((int)(tmpPoint.getX()+200), (int)tmpPoint.getY()));
				}
				// If object is startEntity
				if(message.getStartEntity() == tmpEntity){
					tmpPoint = message.getStartPoint();	
					if(direction == true)
						message.setStartPoint(new Point((int)(tmpPoint.getX()-200), (int)tmpPoint.getY()+5));
					else
						message.setStartPoint(new Point((int)(tmpPoint.getX()+200), (int)tmpPoint.getY()+5));
				}
			}
		}
	}

	/**
	* @param the position on the lifeline
	* Moves the object vertically along the lifeline.
	*/
	public void moveVertical(Point point) {
		// The top is placed 15 px above the clicked point.
		setStartPoint(new Point((int)startPoint.getX(), (int)point.getY()-15));
		setEndPoint(startPoint);
		
		// The destroy symbol of the object is removed.
		if( hasDestroySymbol ){ 
			drawingArea.getDrawingObjects().remove(destroySymbol);
			destroySymbol = null;
			hasDestroySymbol = false;
		}

		// All messages associated with this object are deleted.
		for(int i=0; i<messageList.size(); i++){
			Message message = (Message)messageList.elementAt(i);
			drawingArea.getDrawingObjects().remove(message);
			message.delete();
		}
		// Makes a new messageList
		messageList = new Vector();
	}

	/**
	* @param the position on the lifeline
	* Moves the object vertically up the lifeline.
	*/
	public void moveObjectUp(Point point) {	
		// Check the vector for messages. Do not allow the object to move if there are messages above or too close beneath
		// destination for the object.	
		if(hasCreationMessage){
			// The move is refused if point.y+20 lies above the creator's lifeline start or
			// point.y+30 lies below its end.
			for (int i = 0; i < messageList.size(); i++ ){
			Message message = (Message) messageList.elementAt(i);
				if(message.getIsCreateMessage() && message.getStartEntity().lifeLine.getStartPoint().getY() > point.getY()+20)
					return;
				if(message.getIsCreateMessage() && message.getStartEntity().lifeLine.getEndPoint().getY() < point.getY()+30)
					return;
			}
		}
		int y1=(int)startPoint.getY();
		int y2=(int)point.getY();
		// y3 is positive when the entity moves up; moving from 200 to 150 gives 50, and the
		// destroy symbol shifts by 10-50 = -40.
		int y3= y1-y2;
		startPoint = new Point((int)startPoint.getX(), (int)point.getY());
		setEndPoint(startPoint);
		
		if (hasDestroySymbol) {
			point = destroySymbol.getStartPoint();
			destroySymbol.setStartPoint(new Point((int)point.getX(), (int)point.getY()+10-y3));
		}

		// Move the creationMessage.
		if(hasCreationMessage){
			for (int i = 0; i < messageList.size(); i++ ){
				Message message = (Message) messageList.elementAt(i);
				if(message.getIsCreateMessage()){
					// The creation message is rebuilt 15 and 25 px below the new top, ending at
					// this entity's x.
					message.endPoint = new Point((int)startPoint.getX(), (int)y2+25);
					message.startPoint = new Point((int)message.startPoint.getX(), (int)y2+15);
					message.setStartHandle(new Handle(new Point((int)message.startPoint.getX(), (int)message.startPoint.getY()+3)));
				}
			}
		}
	}

	/**
	* @param message
	* Adds the message to messageList if it is not already there.	
	*/
	public void addMessage(Message message){
		// A duplicate add is ignored.
		if(!messageList.contains(message))
			messageList.add(message);
	}

	/**
	* @param message
	* Deletes the message from messageList.	
	*/
	public void deleteMessage(Message message){
		// Removing a message that is not in the list does nothing.
		if(messageList.contains(message))
			messageList.remove(message);
	}

	// Private methods
	/**
	*	Checks if there is any ghost messages and if so, deletes them.
	*/
	private void checkMessages(){
		Vector actorsAndObjects = drawingArea.getActorsAndObject();
		
		for(int i=0; i<actorsAndObjects.size(); i++){
			ClassEntity tmpEntity = (ClassEntity)actorsAndObjects.elementAt(i);
			Vector tmpMessageVector = tmpEntity.messageList;
			for(int j=0; j<tmpMessageVector.size(); j++){
				Message tmpMessage = (Message)tmpMessageVector.elementAt(j);
				// A message missing either endpoint is dropped from its owner's list and from the
				// drawing.
				if( tmpMessage.getStartPoint() == null || tmpMessage.getEndPoint() == null){
					System.out.println("OJOJOJ " + tmpMessage.getString() );
					tmpMessageVector.remove(tmpMessage);
					// The next message has moved into slot j, so j is looked at again.
					j--;
					if(drawingArea.getDrawingObjects().contains(tmpMessage))
						drawingArea.getDrawingObjects().remove(tmpMessage);
				}
			}
		}
	}

	/**
	*	Creates a destroy symbol for this actor or object. 
	*/
	public void createDestroySymbol() {
		destroySymbol = new DestroySymbol(this, drawingArea);
		hasDestroySymbol = true;
		drawingArea.addEntity(destroySymbol); 
	}

	/**
	* @param boolean selected
	* Sets selected and changes the current state.
	*/
	public void setSelected(boolean s){
		this.selected = s;
		// Deselecting leaves the drawing area's state unchanged.
		if (this.selected)
			drawingArea.getCurrState().setCurrentState(CurrentState.CHANGE);
	}

	public BClass getBClass(){
		return bClass;
	}
					
}
