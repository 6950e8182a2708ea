/*
 * Delay filter that sleeps the same validated number of milliseconds, from 0 to 1000, on every
 * call.
 */
package se.melsanor.cs._5dv147.a1.filters;

public class DeterministicDelayFilter implements DelayFilter {

	private static final int MIN_DELAY = 0;
	private static final int MAX_DELAY = 1000;

	private final int delay;
	
	public DeterministicDelayFilter(int delay) {
		if (delay < MIN_DELAY) {
			throw new IllegalArgumentException(Integer.toString(delay));
		}
		if (delay > MAX_DELAY) {
			throw new IllegalArgumentException(Integer.toString(delay));
		}
		this.delay = delay;
	}
	
	public int getDelay() {
		return delay;
	}
	
	@Override
	public void delay() {
		try {
			// An interrupt ends the sleep early and the method returns normally; Thread.sleep has
			// already cleared the interrupt status.
			Thread.sleep(delay);
		} catch (InterruptedException e) {
		}
	}

}
