/*
 * Base for drop filters: it validates the drop rate and stores it for subclasses, whose drop()
 * decides on each call whether to discard.
 */
package se.melsanor.cs._5dv147.a1.filters;

public abstract class AbstractDropFilter implements DropFilter {

	private static final int MIN_DROPRATE = 1;
	private static final int MAX_DROPRATE = 10;
	
	protected final int droprate;
	
	/**
	 * The accepted range is 1 to 10 inclusive, so 0 or 11 throws.
	 */
	public AbstractDropFilter(int droprate) {
		if (droprate < MIN_DROPRATE) {
			throw new IllegalArgumentException(Integer.toString(droprate));
		}
		if (droprate > MAX_DROPRATE) {
			throw new IllegalArgumentException(Integer.toString(droprate));
		}
		this.droprate = droprate;
	}
	
	@Override
	public int getDropRate() {
		return droprate;
	}
	
}
