/*
 * Drop filter with a fixed period: a counter climbs to limit = 100 / droprate, then the next call
 * drops and resets it.
 */
package se.melsanor.cs._5dv147.a1.filters;

public class DeterministicDropFilter extends AbstractDropFilter {
	
	private final int limit;
	
	private int counter;
	
	public DeterministicDropFilter(int droprate) {
		super(droprate);
		this.limit = (droprate > 0 ? (100 / droprate) : -1);
		this.counter = 0;
	}

	@Override
	public boolean drop() {
		if (limit < 0) {
			return false;
		}
		// With droprate 10 the limit is 10, so calls 1 to 10 pass and call 11 drops. With droprate
		// 3 the limit is 33, giving one drop in every 34 calls.
		if (counter < limit) {
			counter++;
			return false;
		}
		counter = 0;
		return true;
	}

}
