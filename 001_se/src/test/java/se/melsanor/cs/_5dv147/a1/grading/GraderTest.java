/*
 * Runs the grading programs in this JVM and checks what they print. Output is captured by swapping
 * System.out. The grader's per-frame lines are parsed to check that dropped and checksummed blocks
 * account for all 16 blocks of a frame. A parallel frame accessor for an unknown user must time
 * out without leaving non-daemon threads.
 */
package se.melsanor.cs._5dv147.a1.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.SocketTimeoutException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;

/**
 * Runs in 001_se, where fqns.txt names the three factories.
 */
public class GraderTest {

	private static String printedBy(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a main that throws does not leave the JVM's output
			// redirected.
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void gradesEveryBlockOfAShortStreamInProcess() {
		String printed = printedBy(() -> Grader.main(new String[] { "2", "stream11", "localhost", "test1" }));

		assertFalse(printed, printed.contains("FAILURE"));
		Matcher dropped = Pattern.compile("(\\d+) / 16 dropped blocks").matcher(printed);
		Matcher checksummed = Pattern.compile("checksummed (\\d+) blocks").matcher(printed);
		int frames = 0;
		// Pairs the n-th dropped line with the n-th checksummed line and stops when either runs
		// out; for example, 3 dropped and 13 checksummed make 16.
		while (dropped.find() && checksummed.find()) {
			assertEquals(16, Integer.parseInt(dropped.group(1)) + Integer.parseInt(checksummed.group(1)));
			frames++;
		}
		// three factories, three frames each
		assertEquals(9, frames);
	}

	@Test
	public void gradingClientRunsTheFactoryItIsGiven() {
		// The binary name with $, the form a nested class takes when it is loaded by name.
		String factory = "se.melsanor.cs._5dv147.a1.grading.SequentialFrameAccessor$Factory";
		String printed = printedBy(() -> GradingClient.main(new String[] { "localhost", "1000", "stream11", "test1", factory }));

		assertTrue(printed, printed.contains("factory: '" + factory + "'"));
		assertFalse(printed, printed.contains("ParallelFrameAccessor"));
	}

	@Test(timeout = 20000)
	public void theParallelAccessorDropsABlockThatNoRequestGetsAndKeepsNoJvmAlive() throws Exception {
		// Threads alive before the test are excluded, so only threads the accessor started must be
		// daemons.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		StreamServiceClient unknownUser = new GradingStreamServiceClient(new ServerConfiguration(ServerConfiguration.constructStreamNames()), "nobody");
		FrameAccessor accessor = new ParallelFrameAccessor.Factory().getFrameAccessor(unknownUser, "stream11");
		try {
			accessor.getFrame(0).getBlock(0, 0);
			fail();
		} catch (SocketTimeoutException expected) {
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertTrue(thread.getName(), before.contains(thread) || thread.isDaemon());
		}
	}
}
