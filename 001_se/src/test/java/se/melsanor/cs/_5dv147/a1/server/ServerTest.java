/*
 * Tests a Server running in this JVM through several clients. The default and UDP clients must
 * list the configured streams and fetch blocks, and neither may leave non-daemon threads. An
 * unknown user must get no answer, discovery must find the server over loopback, and the
 * configuration must reject unknown streams and users. Requests that may be dropped go through
 * retry.
 */
package se.melsanor.cs._5dv147.a1.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import ki.types.ds.Block;
import ki.types.ds.BlockId;
import ki.types.ds.GetBlockRequest;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.Node;
import se.melsanor.cs._5dv147.a1.Packet;
import se.melsanor.cs._5dv147.a1.Transceiver;
import se.melsanor.cs._5dv147.a1.client.DefaultStreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.StreamServiceDiscovery;
import se.melsanor.cs._5dv147.a1.streamservice.StreamService;
import se.melsanor.cs._5dv147.a1.streamservice.UDPStreamServiceClient;

/**
 * Against a Server on port 9999 of this machine, started once for the class.
 */
public class ServerTest {

	private static final String[] STREAMS = { "stream11", "stream10" };

	@BeforeClass
	public static void startServer() throws InterruptedException {
		// A daemon thread, so the server does not keep the JVM alive after the tests.
		Thread server = new Thread(() -> Server.main(STREAMS));
		server.setDaemon(true);
		server.start();
		// Gives the server time to start before the first request is sent.
		Thread.sleep(500);
	}

	private static StreamInfo[] configuredStreams() {
		return new ServerConfiguration(STREAMS).getStreamInfos();
	}

	/** User test1 has a drop rate of 1%, so a request is tried a few times. */
	private static <T> T retry(Callable<T> request) throws Exception {
		// Up to five calls, with i from 0 to 4; the fifth timeout is rethrown, and any other
		// exception passes straight through.
		for (int i = 0; ; i++) {
			try {
				return request.call();
			} catch (SocketTimeoutException e) {
				if (i == 4) {
					throw e;
				}
			}
		}
	}

	@Test
	public void defaultClientListsTheServersStreamsAndGetsBlocks() throws Exception {
		StreamServiceClient client = DefaultStreamServiceClient.bind("127.0.0.1", 1000, "test1");

		assertArrayEquals(configuredStreams(), retry(client::listStreams));
		Block block = retry(() -> client.getBlock("stream10", 2, 15, 11));
		// The block the server sends must equal what EmptyBlockStreamAccessor gives for the same
		// three numbers.
		assertEquals(EmptyBlockStreamAccessor.SINGLETON.getBlock(2, 15, 11), block);
	}

	@Test
	public void udpStreamServiceDoesTheSame() throws Exception {
		StreamService service = UDPStreamServiceClient.bind("127.0.0.1", 1000, "test1");

		assertArrayEquals(configuredStreams(), retry(service::listStreams));
		assertEquals(256, retry(() -> service.getBlock("stream11", 1, 3, 3)).getPixels().length);
	}

	@Test
	public void clientsLeaveNoThreadThatKeepsTheJvmAlive() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		DefaultStreamServiceClient.bind("127.0.0.1", 1000, "test1");
		UDPStreamServiceClient.bind("127.0.0.1", 1000, "test1");

		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertTrue(thread.getName(), before.contains(thread) || thread.isDaemon());
		}
	}

	@Test(expected = SocketTimeoutException.class)
	public void unknownUserGetsNoAnswer() throws IOException {
		Transceiver transceiver = new Transceiver(1000);
		GetBlockRequest request = new GetBlockRequest(new BlockId("stream10", 0, 0, 0), "nobody");
		transceiver.send(new Packet(request, new Node.Address("127.0.0.1", Server.PORT)));
		// No answer comes, so receive times out and throws the SocketTimeoutException the test
		// expects.
		transceiver.receive();
	}

	@Test
	public void discoveryFindsTheServer() throws IOException {
		// Sends the discovery request to loopback instead of broadcast; the property stays set for
		// the rest of the JVM.
		System.setProperty(StreamServiceDiscovery.PROPERTY_ADDRESS, "127.0.0.1");

		assertArrayEquals(new String[] { "127.0.0.1" }, StreamServiceDiscovery.SINGLETON.findHosts());
	}

	@Test
	public void configurationRejectsUnknownStreamsAndUsers() {
		ServerConfiguration configuration = new ServerConfiguration(new String[] { "stream7", "nostream" });
		// The unknown name is left out when a known one is also given; when it is given alone, the
		// next check expects the constructor to throw.
		assertEquals(1, configuration.getStreamInfos().length);
		Runnable[] unknown = {
			() -> new ServerConfiguration(new String[] { "nostream" }),
			() -> configuration.getStreamAccessor("stream1"),
			() -> configuration.getDropFilter("nobody"),
			() -> configuration.getDelayFilter("nobody"),
		};
		for (Runnable call : unknown) {
			try {
				call.run();
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
