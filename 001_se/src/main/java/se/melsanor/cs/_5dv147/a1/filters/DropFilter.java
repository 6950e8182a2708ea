/*
 * Contract for filters that report their configured rate and decide, on each call to drop(),
 * whether to discard.
 */
package se.melsanor.cs._5dv147.a1.filters;

public interface DropFilter {
	
	public int getDropRate();
	
	public boolean drop();
	
}
