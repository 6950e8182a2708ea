/*
 * Grading helpers plus a shorter run that uses a single factory. Blocks are compared pixel by
 * pixel on RGB values. Factory classes are loaded by name; when a listed name fails, the loader
 * retries with '$' in place of trailing dots. Client hosts are gathered into a sorted unique list.
 * main parses its own argument order, builds clients as Grader does, fetches the first three
 * frames through one named factory, and checks the received blocks against the reference accessor.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import ki.types.ds.Block;
import ki.types.ds.Pixel;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.DefaultStreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.server.ChecksumBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.EmptyBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;
import se.melsanor.cs._5dv147.a1.server.StreamAccessor;
import se.melsanor.cs._5dv147.a1.util.Util;

public class GradingClient {

	/**
	 * getFrameAccessorFactories reads this file through Util.readSortedNonEmptyTextLines to get
	 * the factory class names it loads.
	 */
	private static final String FILENAME_FQNS = "fqns.txt";

	/**
	 * Used when binding remote clients if main receives no timeout argument.
	 */
	private static final int DEFAULT_TIMEOUT = 1000;

	/**
	 * Pixels count as equal when their R, G and B components match; nothing else about a pixel is
	 * compared.
	 */
	public static boolean equals(Pixel lhs, Pixel rhs) {
		if (lhs.getR() != rhs.getR()) {
			return false;
		}
		if (lhs.getG() != rhs.getG()) {
			return false;
		}
		if (lhs.getB() != rhs.getB()) {
			return false;
		}
		return true;
	}

	/**
	 * Blocks match when their pixel arrays have the same length and each pair at the same index
	 * matches. Two empty arrays count as equal.
	 */
	public static boolean equals(Block lhs, Block rhs) {
		Pixel[] lhsPixels = lhs.getPixels();
		Pixel[] rhsPixels = rhs.getPixels();
		if (lhsPixels.length != rhsPixels.length) {
			return false;
		}
		for (int i = 0; i < lhsPixels.length; i++) {
			if (!equals(lhsPixels[i], rhsPixels[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the last occurrence is swapped: "a.b.C" with '.' and '$' gives "a.b$C". With no
	 * occurrence the input comes back unchanged, and that ends the loop in
	 * getStaticInnerClassPermutations.
	 */
	private static String replaceLast(String fqn, char pattern, char replacement) {
		int index = fqn.lastIndexOf(pattern);
		if (index < 0) {
			return fqn;
		}
		return fqn.substring(0, index) + replacement + fqn.substring(index + 1);
	}

	/**
	 * Dots are replaced from the right, one at a time, so "a.b.C.F" yields "a.b.C$F", "a.b$C$F"
	 * and "a$b$C$F". Sorting puts the most-replaced name first, because '$' sorts before '.' at
	 * the first position where two names differ. A name without dots yields an empty array.
	 */
	private static String[] getStaticInnerClassPermutations(String fqn) {
		final char delimiter_package = '.';
		final char delimiter_nested = '$';
		ArrayList<String> list = new ArrayList<>();
		String name = fqn;
		String nested = replaceLast(name, delimiter_package, delimiter_nested);
		while (!name.equals(nested)) {
			list.add(nested);
			name = nested;
			nested = replaceLast(name, delimiter_package, delimiter_nested);
		}
		String[] permutations = list.toArray(new String[list.size()]);
		Arrays.sort(permutations);
		return permutations;
	}

	/**
	 * Loads the class with Class.forName and creates an instance through its no-argument
	 * constructor. Any failure, including a class that is not a FrameAccessor.Factory, prints FAIL
	 * and the stack trace and returns null.
	 */
	public static FrameAccessor.Factory instantiateFrameAccessorFactory(String fqn) {
		try {
			System.out.print("attempting to instantiate '" + fqn + "'...");
			FrameAccessor.Factory factory = (FrameAccessor.Factory)Class.forName(fqn).newInstance();
			System.out.println(" OK");
			return factory;
		} catch (Exception e) {
			System.out.println(" FAIL");
			e.printStackTrace();
			return null;
		}
	}

	public static FrameAccessor.Factory[] getFrameAccessorFactories() throws IOException {
		// Each line is taken as one class name. A file with no such lines raises IOException
		// before any loading.
		final String[] fqns = Util.readSortedNonEmptyTextLines(FILENAME_FQNS);
		if (fqns.length < 1) {
			throw new IOException();
		}
		FrameAccessor.Factory[] factories = new FrameAccessor.Factory[fqns.length];
		for (int i = 0; i < factories.length; i++) {
			// The name as written is tried first. Only if it fails are the nested-class forms
			// tried, in sorted order, and the first that loads is kept. Failed attempts still
			// print their stack traces.
			factories[i] = instantiateFrameAccessorFactory(fqns[i]);
			if (factories[i] == null) {
				final String[] permutations = getStaticInnerClassPermutations(fqns[i]);
				for (String permutation : permutations) {
					FrameAccessor.Factory factory = instantiateFrameAccessorFactory(permutation);
					if (factory != null) {
						factories[i] = factory;
						break;
					}
				}
			}
			// A name that loads in no form aborts the whole call, so a partly filled array is
			// never returned.
			if (factories[i] == null) {
				throw new IllegalArgumentException();
			}
		}
		return factories;
	}

	/**
	 * Clients that share a host collapse into one entry, and the result is sorted.
	 */
	public static String[] getHosts(StreamServiceClient[] clients) {
		HashSet<String> set = new HashSet<>();
		for (StreamServiceClient client : clients) {
			set.add(client.getHost());
		}
		String[] hosts = set.toArray(new String[set.size()]);
		Arrays.sort(hosts);
		return hosts;
	}

	public static void main(String[] args) {
		try {
			final String LOCALHOST = "localhost";
			// The argument order differs from Grader's: host, timeout, stream, username, factory
			// class, client count. Each is optional and uses the default shown.
			String host = (args.length > 0 ? args[0] : LOCALHOST);
			int timeout = (args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_TIMEOUT);
			String stream = (args.length > 2 ? args[2] : "stream7");
			String username = (args.length > 3 ? args[3] : "test1");
			// The default names the nested Factory class with '$', the form Class.forName needs;
			// main makes one attempt with no fallback.
			String factory = (args.length > 4 ? args[4] : "se.melsanor.cs._5dv147.a1.grading.SerialFrameAccessor$Factory");
			int nrClients = (args.length > 5 ? Integer.parseInt(args[5]) : 1);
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
			if (factory.isEmpty()) {
				throw new IllegalArgumentException(factory);
			}
			if (nrClients < 1) {
				throw new IllegalArgumentException(Integer.toString(nrClients));
			}
			ServerConfiguration configuration = new ServerConfiguration(ServerConfiguration.constructStreamNames());
			StreamServiceClient[] clients = new StreamServiceClient[nrClients];
			StreamAccessor streamAccessor = null;
			// As in Grader, only the literal "localhost" gives in-process clients. The timeout is
			// used only when binding remote clients.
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
			// If loading fails, the element is null, and its first use below throws, which ends
			// the run through the outer catch.
			FrameAccessor.Factory[] frameAccessorFactories = { instantiateFrameAccessorFactory(factory) };
			for (FrameAccessor.Factory frameAccessorFactory : frameAccessorFactories) {
				System.out.println("factory: '" + frameAccessorFactory.getClass().getName() + "'");
				FrameAccessor frameAccessor = frameAccessorFactory.getFrameAccessor(clients, stream);
				StreamInfo streamInfo = frameAccessor.getStreamInfo();
				// Only frames 0 to 2 are fetched, whatever length the stream reports.
				final int nrFrames = 3;
				final int widthInBlocks = streamInfo.getWidthInBlocks();
				final int heightInBlocks = streamInfo.getHeightInBlocks();
				final int nrBlocks = widthInBlocks * heightInBlocks;
				BlockCache cache = new BlockCache();
				for (int f = 0; f < nrFrames; f++) {
					int nrDroppedBlocks = 0;
					FrameAccessor.Frame frame = frameAccessor.getFrame(f);
					final long t1 = System.currentTimeMillis();
					for (int y = 0; y < heightInBlocks; y++) {
						for (int x = 0; x < widthInBlocks; x++) {
							try {
								Block block = frame.getBlock(x, y);
								cache.add(f, x, y, block);
							} catch (SocketTimeoutException e) {
								nrDroppedBlocks++;
							}
						}
					}
					final long t2 = System.currentTimeMillis();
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

					// Unlike Grader, this pass neither counts nor times the compared blocks.
					for (int y = 0; y < heightInBlocks; y++) {
						for (int x = 0; x < widthInBlocks; x++) {
							Block c = cache.get(f, x, y);
							if (c != null) {
								Block b = streamAccessor.getBlock(f, x, y);
								if (!equals(b, c)) {
									System.out.println("BLOCK CHECKSUM FAILURE: " + f + "," + x + "," + y);
								}
							}
						}
					}
				}
				System.out.println();
				FrameAccessor.PerformanceStatistics statistics = frameAccessor.getPerformanceStatistics();
				String[] hosts = getHosts(clients);
				System.out.println("performance statistics");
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
