/*
 * Holds the editor's current mode as one int, starting at NORMAL. Callers switch it with
 * setCurrentState and read it back with getCurrentState.
 */
package se.melsanor.cs.SequenceDiagramEditor;

public class CurrentState {
	public static final int NORMAL = 0;
	public static final int INSERT = 1;
	public static final int FIND_END_POINT = 2;
	public static final int RUBBERBAND = 3;
	public static final int CHANGE = 4;
	public static final int DRAGGING_END = 5;
	public static final int DRAGGING_START = 6;
	
	/**
	 * Actor.getNextState returns this while its handle toggles move on.
	 */
	public static final int MOVE_OBJECT = 7;
	private int currentState;
	
	public CurrentState() {
		currentState = NORMAL;
	}
	
	/**
	 * @param state
	 */
	public void setCurrentState(int state) {
		// Stores the value as given, with no check against the constants.
		currentState = state;
	}
    
	/**
	 * @return the state. 
	 */
	public int getCurrentState() {
		return currentState;
	}

}
