/*
 * Checks that SimulatedStreamServiceClient, when wrapped in a drop filter and a delay filter,
 * returns the same blocks as ChecksumBlockAccessor for each frame it answers.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.SocketTimeoutException;

import org.junit.Test;

import se.melsanor.cs._5dv147.a1.server.Server;

public class SimulatedStreamServiceClientTest {

	@Test
	public void servesChecksumBlocksThroughTheFilters() throws Exception {
		SimulatedStreamServiceClient client =
				new SimulatedStreamServiceClient(new Server.DropFilter(1), new Server.DelayFilter(0, 1));
		int served = 0;
		for (int frame = 0; frame < 20; frame++) {
			try {
				// The expected block comes straight from the accessor, so any frame that gets
				// through the filters must match it exactly.
				assertEquals(ChecksumBlockAccessor.SINGLETON.getBlock("stream1", frame, 2, 5),
						client.getBlock("stream1", frame, 2, 5));
				served++;
			} catch (SocketTimeoutException dropped) {
			}
		}
		// A timeout only skips that frame, but more than half of the 20 frames must still be
		// served.
		assertTrue(served > 10);
	}
}
