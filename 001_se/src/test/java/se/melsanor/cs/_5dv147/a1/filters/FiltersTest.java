/*
 * Tests the drop and delay filters. Constructors given out-of-range values must throw
 * IllegalArgumentException. A stochastic delay with equal bounds must wait at least that long, and
 * the deterministic drop filter must follow a fixed pattern.
 */
package se.melsanor.cs._5dv147.a1.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import se.melsanor.cs._5dv147.a1.server.Server;

public class FiltersTest {

	@Test
	public void rangesAreChecked() {
		Runnable[] outOfRange = {
			() -> new DeterministicDropFilter(0),
			() -> new StochasticDropFilter(11),
			() -> new DeterministicDelayFilter(-1),
			() -> new DeterministicDelayFilter(1001),
			() -> new StochasticDelayFilter(1001, 2000),
			() -> new StochasticDelayFilter(0, 5001),
			() -> new StochasticDelayFilter(300, 200),
			() -> new se.melsanor.cs._5dv147.a1.streamservice.DropFilter(0),
			() -> new se.melsanor.cs._5dv147.a1.streamservice.DelayFilter(200, 100),
			() -> new Server.DropFilter(11),
			() -> new Server.DelayFilter(-1, 10),
		};
		for (int i = 0; i < outOfRange.length; i++) {
			try {
				outOfRange[i].run();
				// The index in the message names the constructor that accepted its arguments.
				fail("filter " + i + " accepted");
			} catch (IllegalArgumentException expected) {
			}
		}
		DelayFilter fixed = new StochasticDelayFilter(5, 5);
		long start = System.nanoTime();
		fixed.delay();
		// 5 ms is 5,000,000 ns, the lower bound the delay must reach.
		assertTrue(System.nanoTime() - start >= 5_000_000);
	}

	@Test
	public void deterministicDropFilterDropsEveryLimitPlusFirstCall() {
		DropFilter filter = new DeterministicDropFilter(10);
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < 22; i++) {
			pattern.append(filter.drop() ? 'x' : '.');
		}
		// With a limit of 10, calls 11 and 22 drop and the rest pass.
		assertEquals("..........x..........x", pattern.toString());
	}
}
