/*
 * Delay filter that sleeps a random number of milliseconds between a validated minimum and
 * maximum. The constructor checks each bound against its own range (minimum 0 to 1000, maximum 0
 * to 5000) and checks that the minimum does not exceed the maximum. It then caches their
 * difference for delay().
 */
package se.melsanor.cs._5dv147.a1.filters;

import java.util.Random;

public class StochasticDelayFilter implements DelayFilter {
	
	private static final int MIN_MINDELAY = 0;
	private static final int MAX_MINDELAY = 1000;
	
	private static final int MIN_MAXDELAY = 0;
	private static final int MAX_MAXDELAY = 1000 * 5;
	
	/**
	 * One generator is shared by all instances; java.util.Random tolerates concurrent calls.
	 */
	private static final Random RANDOM;
	static {
		RANDOM = new Random();
	}

	private final int minDelay;
	private final int maxDelay;
	
	private final int rangeDelay;
	
	public StochasticDelayFilter(int minDelay, int maxDelay) {
		if (minDelay < MIN_MINDELAY) {
			throw new IllegalArgumentException(Integer.toString(minDelay));
		}
		if (minDelay > MAX_MINDELAY) {
			throw new IllegalArgumentException(Integer.toString(minDelay));
		}
		if (maxDelay < MIN_MAXDELAY) {
			throw new IllegalArgumentException(Integer.toString(maxDelay));
		}
		if (maxDelay > MAX_MAXDELAY) {
			throw new IllegalArgumentException(Integer.toString(maxDelay));
		}
		if (minDelay > maxDelay) {
			throw new IllegalArgumentException(minDelay + " > " + maxDelay);
		}
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.rangeDelay = maxDelay - minDelay;
	}

	public int getMinDelay() {
		return minDelay;
	}

	public int getMaxDelay() {
		return maxDelay;
	}
	
	@Override
	public void delay() {
		// nextInt(rangeDelay) yields 0 to rangeDelay - 1. With a minimum of 100 and a maximum of
		// 300, the sleep therefore falls between 100 and 299 ms.
		try {
			// an empty range (minDelay == maxDelay) means a fixed delay
			Thread.sleep(minDelay + (rangeDelay > 0 ? RANDOM.nextInt(rangeDelay) : 0));
		} catch (InterruptedException e) {
		}
	}
	
}
