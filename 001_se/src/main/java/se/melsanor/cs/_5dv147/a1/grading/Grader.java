/*
 * Command-line harness that runs each frame accessor factory named in fqns.txt over one stream.
 * For each factory it fetches every block of every frame, counts blocks lost to timeouts, compares
 * the received blocks with a reference accessor, and prints timings and performance statistics.
 * Clients are in-process grading clients when the host is "localhost", and remote clients bound to
 * the host otherwise. The same client array is handed to every factory. Any exception ends the
 * whole run, including the remaining factories, and is printed.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.DefaultStreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.server.ChecksumBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.EmptyBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;
import se.melsanor.cs._5dv147.a1.server.StreamAccessor;

public final class Grader {

	/** Entry point */
	public static void main(String[] args) {
		try {
			// Only the client count is required. The remaining arguments default, in order, to
			// stream7, localhost, test3 and a 350 ms timeout.
			if (args.length < 1 || args[0].equals("-help")) {
				System.out.println("Usage:");
				System.out.println("  java Grader <#clients> [stream] [host] [username] [timeout]");
				return;
			}
			final String LOCALHOST = "localhost";
			// This is always parsed, because the check above guarantees args[0] exists. A
			// non-numeric value throws NumberFormatException, which the outer catch prints.
			int nrClients = (args.length > 0 ? Integer.parseInt(args[0]) : 1);
			String stream = (args.length > 1 ? args[1] : "stream7");
			String host = (args.length > 2 ? args[2] : LOCALHOST);
			String username = (args.length > 3 ? args[3] : "test3");
			int timeout = (args.length > 4 ? Integer.parseInt(args[4]) : 350);
			System.out.println("#clients: " + nrClients);
			System.out.println("stream:   '" + stream + "'");
			System.out.println("host:     '" + host + "'");
			System.out.println("username: '" + username + "'");
			System.out.println("timeout:  " + timeout);
			// Validation runs after the values are echoed, so the output shows what was rejected.
			if (nrClients < 1) {
				throw new IllegalArgumentException(Integer.toString(nrClients));
			}
			if (host.isEmpty()) {
				throw new IllegalArgumentException(host);
			}
			if (timeout < 1) {
				throw new IllegalArgumentException(Integer.toString(timeout));
			}
			if (stream.isEmpty()) {
				throw new IllegalArgumentException(stream);
			}
			if (username.isEmpty()) {
				throw new IllegalArgumentException(username);
			}
			ServerConfiguration configuration = new ServerConfiguration(ServerConfiguration.constructStreamNames());
			StreamServiceClient[] clients = new StreamServiceClient[nrClients];
			StreamAccessor streamAccessor = null;
			// Only the literal string "localhost" selects in-process clients, checked against
			// ChecksumBlockStreamAccessor. Any other host name binds remote clients with the
			// timeout and pairs them with EmptyBlockStreamAccessor.
			if (host.equals(LOCALHOST)) {
				for (int i = 0; i < clients.length; i++) {
					clients[i] = new GradingStreamServiceClient(configuration, username);
				}
				streamAccessor = ChecksumBlockStreamAccessor.SINGLETON;
			} else {
				for (int i = 0; i < clients.length; i++) {
					clients[i] = DefaultStreamServiceClient.bind(host, timeout, username);
				}
				streamAccessor = EmptyBlockStreamAccessor.SINGLETON;
			}
			System.out.println("stream service:  '" + clients[0] + "'");
			System.out.println("stream accessor: '" + streamAccessor + "'");
			FrameAccessor.Factory[] frameAccessorFactories = GradingClient.getFrameAccessorFactories();
			for (FrameAccessor.Factory frameAccessorFactory : frameAccessorFactories) {
				System.out.println("factory instance: '" + frameAccessorFactory + "'");
				System.out.println("factory class:    '" + frameAccessorFactory.getClass().getName() + "'");
				// Each factory builds its own accessor over the shared clients, so the statistics
				// printed below cover only that accessor.
				FrameAccessor frameAccessor = frameAccessorFactory.getFrameAccessor(clients, stream);
				System.out.println("acessor instance: '" + frameAccessor + "'");
				System.out.println("acessor class:    '" + frameAccessor.getClass().getName() + "'");
				System.out.println("getStreamInfo()");
				StreamInfo streamInfo = frameAccessor.getStreamInfo();
				final int nrFrames = streamInfo.getLengthInFrames();
				final int widthInBlocks = streamInfo.getWidthInBlocks();
				final int heightInBlocks = streamInfo.getHeightInBlocks();
				final int nrBlocks = widthInBlocks * heightInBlocks;
				// A fresh cache per factory stops one accessor's blocks from being checked during
				// another accessor's run.
				BlockCache cache = new BlockCache();
				for (int f = 0; f < nrFrames; f++) {
					int nrDroppedBlocks = 0;
					System.out.println("getFrame(" + f + ")");
					FrameAccessor.Frame frame = frameAccessor.getFrame(f);
					// Timing starts after getFrame returns, so the reported time covers only the
					// block fetches.
					final long t1 = System.currentTimeMillis();
					for (int y = 0; y < heightInBlocks; y++) {
						for (int x = 0; x < widthInBlocks; x++) {
							// A SocketTimeoutException marks the block as dropped. The block stays
							// absent from the cache, so the checksum pass skips it.
							try {
								Block block = frame.getBlock(x, y);
								cache.add(f, x, y, block);
							} catch (SocketTimeoutException e) {
								nrDroppedBlocks++;
							}
						}
					}
					final long t2 = System.currentTimeMillis();
					// With a 10 by 10 block grid and 7 timeouts this prints 7.0%. An empty grid
					// gives 0/0, which is NaN.
					final double blockDropPercentage = 100.0 * ((double)nrDroppedBlocks / nrBlocks);
					System.out.println(""
							+ "retreieved frame "
							+ f
							+ " in "
							+ (t2 - t1) + " ms"
							+ ", "
							+ nrDroppedBlocks
							+ " / "
							+ nrBlocks
							+ " dropped blocks"
							+ String.format(" (%2.1f%%)", blockDropPercentage)
							);
					// The cache keeps every earlier frame, so this count grows across frames
					// rather than being per frame.
					System.out.println("#blocks in cache: " + cache.size());
					final long t3 = System.currentTimeMillis();
					int sum = 0;
					for (int y = 0; y < heightInBlocks; y++) {
						for (int x = 0; x < widthInBlocks; x++) {
							// Only positions present in the cache are compared with the reference
							// block, and sum counts those comparisons.
							Block c = cache.get(f, x, y);
							if (c != null) {
								Block b = streamAccessor.getBlock(f, x, y);
								sum++;
								if (!GradingClient.equals(b, c)) {
									System.out.println("BLOCK CHECKSUM FAILURE: " + f + "," + x + "," + y);
								}
							}
						}
					}
					final long t4 = System.currentTimeMillis();
					System.out.println("checksummed " + sum + " blocks in " + (t4 - t3) + " ms");
				}
				System.out.println();
				FrameAccessor.PerformanceStatistics statistics = frameAccessor.getPerformanceStatistics();
				// Hosts are de-duplicated and sorted, so several clients on one host report a
				// single set of link figures.
				String[] hosts = GradingClient.getHosts(clients);
				System.out.println("performance statistics");
				System.out.println("  factory:  '" + frameAccessorFactory.getClass().getName() + "'");
				System.out.println("  acessor:  '" + frameAccessor.getClass().getName() + "'");
				System.out.println("  #clients: '" + clients.length + "'");
				System.out.println("  username: '" + username + "'");
				System.out.println("performance statistics (" + clients.length + " stream clients)");
				for (String h : hosts) {
					System.out.println("  host:                  " + h);
					System.out.println("    bandwidth:             " + statistics.getLinkBandwidth(h) + " bps");
					System.out.println("    drop rate:             " + statistics.getPacketDropRate(h) + " %");
					System.out.println("    latency:               " + statistics.getPacketLatency(h) + " ms");
				}
				System.out.println("  frame throughput:      " + statistics.getFrameThroughput() + " fps");
				System.out.println("  bandwidth utilization: " + statistics.getBandwidthUtilization() + " bps");
				System.out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
