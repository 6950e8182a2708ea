/*
 * Contract for a filter whose delay() blocks the calling thread to add latency.
 */
package se.melsanor.cs._5dv147.a1.filters;

public interface DelayFilter {
	
	public void delay();
	
}
