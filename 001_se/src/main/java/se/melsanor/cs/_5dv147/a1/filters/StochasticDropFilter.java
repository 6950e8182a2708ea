/*
 * Drop filter that discards each call independently with probability droprate percent.
 * nextInt(100) spans 0 to 99, so a droprate of 10 drops about 10 in 100 calls.
 */
package se.melsanor.cs._5dv147.a1.filters;

import java.util.Random;

public class StochasticDropFilter extends AbstractDropFilter {
	
	private static final Random RANDOM;
	static {
		RANDOM = new Random();
	}
	
	public StochasticDropFilter(int droprate) {
		super(droprate);
	}

	@Override
	public boolean drop() {
		return RANDOM.nextInt(100) < droprate;
	}

}
