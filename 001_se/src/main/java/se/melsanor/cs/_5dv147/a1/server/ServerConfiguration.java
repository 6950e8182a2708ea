/*
 * Builds the lookup tables the server needs once at startup. These cover which of eleven known
 * streams are served, the block source for each, and a delay and drop filter for each listed
 * username. The constructor filters the requested names through constructStreamInfoMap and maps
 * each surviving stream to the shared EmptyBlockStreamAccessor. It then keeps a name-sorted array
 * for listing, fills both filter maps and checks that the two maps hold the same keys. Afterwards
 * the getters only read, and a lookup for a missing key throws IllegalArgumentException instead of
 * returning null.
 */
package se.melsanor.cs._5dv147.a1.server;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import ki.types.ds.StreamInfo;

public class ServerConfiguration {
	
	/** Stores the StreamInfo for all streams. Used for ListStreamRequests. */
	private final HashMap<String, StreamInfo> streamInfoMap;

	/** Maps the name of a stream to the StreamAccessor for that stream. Used for GetBlockRequests. */
	private final HashMap<String, StreamAccessor> streamAccessorMap;

	/** Maps the username to the DelayFilter of that user. */
	private final HashMap<String, Server.DelayFilter> delayFilterMap;
	
	/** Maps the username to the DropFilter of that user. */
	private final HashMap<String, Server.DropFilter> dropFilterMap;
	
	/**
	 * Holds the same values as streamInfoMap, sorted by name and built once, so every list request
	 * reuses it.
	 */
	private final StreamInfo[] streamInfos;
	
	/**
	 * streams are the requested names, e.g. main's args; unknown names are skipped and duplicates
	 * collapse into one entry, but if none is known this throws IllegalArgumentException.
	 */
	public ServerConfiguration(String[] streams) {
		this.streamInfoMap = constructStreamInfoMap(streams);
		this.streamAccessorMap = new HashMap<String, StreamAccessor>();
		// Every served stream gets the same EmptyBlockStreamAccessor, so each block returned is
		// the one zero-valued block whatever the frame or position.
		for (String stream : streamInfoMap.keySet()) {
			this.streamAccessorMap.put(stream, EmptyBlockStreamAccessor.SINGLETON);
		}
		
		// The empty array argument lets toArray allocate one of the right size; HashMap iteration
		// order is unspecified, hence the sort that follows.
		this.streamInfos = streamInfoMap.values().toArray(new StreamInfo[] {});
		// sort the streamInfos array
		Arrays.sort(streamInfos, StreamInfoComparator.SINGLETON);
		
		// Both maps are keyed by username and must end with identical key sets, which the checks
		// at the end enforce.
		this.delayFilterMap = new HashMap<String, Server.DelayFilter>();
		this.dropFilterMap = new HashMap<String, Server.DropFilter>();

		// test users
		this.delayFilterMap.put("test", new Server.DelayFilter(100, 250));
		// 10 is the highest allowed drop rate, so this user loses about 10 percent of block
		// requests and waits 100 to 249 ms on the rest.
		this.dropFilterMap.put("test", new Server.DropFilter(10));
		
		// test users
		this.delayFilterMap.put("test1", new Server.DelayFilter(1, 2));
		this.dropFilterMap.put("test1", new Server.DropFilter(1));
		
		// test users
		this.delayFilterMap.put("test2", new Server.DelayFilter(2, 4));
		this.dropFilterMap.put("test2", new Server.DropFilter(2));
		
		// test users
		this.delayFilterMap.put("test3", new Server.DelayFilter(3, 6));
		this.dropFilterMap.put("test3", new Server.DropFilter(3));
		
		// Each following pair sets one user's latency and loss; e.g. DelayFilter(87, 262) sleeps
		// 87 to 261 ms and DropFilter(5) drops about 5 percent of requests.
		this.delayFilterMap.put("student01", new Server.DelayFilter(87, 262));
		this.dropFilterMap.put("student01", new Server.DropFilter(5));
		
		this.delayFilterMap.put("student02", new Server.DelayFilter(91, 236));
		this.dropFilterMap.put("student02", new Server.DropFilter(3));
		
		this.delayFilterMap.put("student03", new Server.DelayFilter(57, 234));
		this.dropFilterMap.put("student03", new Server.DropFilter(2));
		
		this.delayFilterMap.put("student04", new Server.DelayFilter(42, 265));
		this.dropFilterMap.put("student04", new Server.DropFilter(2));
		
		this.delayFilterMap.put("student05", new Server.DelayFilter(24, 248));
		this.dropFilterMap.put("student05", new Server.DropFilter(4));
		
		this.delayFilterMap.put("student06", new Server.DelayFilter(36, 200));
		this.dropFilterMap.put("student06", new Server.DropFilter(7));
		
		// DelayFilter(11, 218) draws from 207 possible delays, from 11 to 217 ms.
		this.delayFilterMap.put("student07", new Server.DelayFilter(11, 218));
		this.dropFilterMap.put("student07", new Server.DropFilter(2));
		
		this.delayFilterMap.put("student08", new Server.DelayFilter(72, 220));
		this.dropFilterMap.put("student08", new Server.DropFilter(5));
		
		this.delayFilterMap.put("student09", new Server.DelayFilter(78, 269));
		this.dropFilterMap.put("student09", new Server.DropFilter(2));
		
		this.delayFilterMap.put("student10", new Server.DelayFilter(71, 252));
		this.dropFilterMap.put("student10", new Server.DropFilter(2));
		
		this.delayFilterMap.put("student11", new Server.DelayFilter(73, 236));
		this.dropFilterMap.put("student11", new Server.DropFilter(5));

		this.delayFilterMap.put("student12", new Server.DelayFilter(49, 219));
		this.dropFilterMap.put("student12", new Server.DropFilter(7));
		
		this.delayFilterMap.put("student13", new Server.DelayFilter(53, 295));
		this.dropFilterMap.put("student13", new Server.DropFilter(5));

		this.delayFilterMap.put("student14", new Server.DelayFilter(82, 232));
		this.dropFilterMap.put("student14", new Server.DropFilter(5));

		this.delayFilterMap.put("student15", new Server.DelayFilter(54, 252));
		this.dropFilterMap.put("student15", new Server.DropFilter(5));

		this.delayFilterMap.put("student16", new Server.DelayFilter(56, 240));
		this.dropFilterMap.put("student16", new Server.DropFilter(6));

		this.delayFilterMap.put("student17", new Server.DelayFilter(16, 215));
		this.dropFilterMap.put("student17", new Server.DropFilter(5));

		this.delayFilterMap.put("student18", new Server.DelayFilter(28, 218));
		this.dropFilterMap.put("student18", new Server.DropFilter(2));

		this.delayFilterMap.put("student19", new Server.DelayFilter(12, 209));
		this.dropFilterMap.put("student19", new Server.DropFilter(7));

		this.delayFilterMap.put("student20", new Server.DelayFilter(32, 238));
		this.dropFilterMap.put("student20", new Server.DropFilter(2));

		this.delayFilterMap.put("student21", new Server.DelayFilter(14, 276));
		this.dropFilterMap.put("student21", new Server.DropFilter(3));

		this.delayFilterMap.put("student22", new Server.DelayFilter(50, 286));
		this.dropFilterMap.put("student22", new Server.DropFilter(3));

		this.delayFilterMap.put("student23", new Server.DelayFilter(64, 298));
		this.dropFilterMap.put("student23", new Server.DropFilter(5));

		this.delayFilterMap.put("student24", new Server.DelayFilter(35, 287));
		this.dropFilterMap.put("student24", new Server.DropFilter(7));

		this.delayFilterMap.put("student25", new Server.DelayFilter(50, 248));
		this.dropFilterMap.put("student25", new Server.DropFilter(2));

		this.delayFilterMap.put("student26", new Server.DelayFilter(84, 269));
		this.dropFilterMap.put("student26", new Server.DropFilter(4));

		this.delayFilterMap.put("student27", new Server.DelayFilter(60, 256));
		this.dropFilterMap.put("student27", new Server.DropFilter(2));

		this.delayFilterMap.put("student28", new Server.DelayFilter(29, 286));
		this.dropFilterMap.put("student28", new Server.DropFilter(3));

		this.delayFilterMap.put("student29", new Server.DelayFilter(34, 259));
		this.dropFilterMap.put("student29", new Server.DropFilter(6));

		this.delayFilterMap.put("student30", new Server.DelayFilter(48, 274));
		this.dropFilterMap.put("student30", new Server.DropFilter(6));

		this.delayFilterMap.put("student31", new Server.DelayFilter(58, 264));
		this.dropFilterMap.put("student31", new Server.DropFilter(7));

		this.delayFilterMap.put("student32", new Server.DelayFilter(97, 284));
		this.dropFilterMap.put("student32", new Server.DropFilter(3));

		this.delayFilterMap.put("student33", new Server.DelayFilter(10, 241));
		this.dropFilterMap.put("student33", new Server.DropFilter(3));

		this.delayFilterMap.put("student34", new Server.DelayFilter(20, 246));
		this.dropFilterMap.put("student34", new Server.DropFilter(7));

		this.delayFilterMap.put("student35", new Server.DelayFilter(77, 277));
		this.dropFilterMap.put("student35", new Server.DropFilter(2));

		this.delayFilterMap.put("student36", new Server.DelayFilter(44, 254));
		this.dropFilterMap.put("student36", new Server.DropFilter(7));

		this.delayFilterMap.put("student37", new Server.DelayFilter(62, 214));
		this.dropFilterMap.put("student37", new Server.DropFilter(6));

		this.delayFilterMap.put("student38", new Server.DelayFilter(12, 296));
		this.dropFilterMap.put("student38", new Server.DropFilter(5));

		this.delayFilterMap.put("student39", new Server.DelayFilter(38, 290));
		this.dropFilterMap.put("student39", new Server.DropFilter(3));

		this.delayFilterMap.put("student40", new Server.DelayFilter(34, 267));
		this.dropFilterMap.put("student40", new Server.DropFilter(4));

		this.delayFilterMap.put("student41", new Server.DelayFilter(56, 276));
		this.dropFilterMap.put("student41", new Server.DropFilter(2));

		this.delayFilterMap.put("student42", new Server.DelayFilter(67, 203));
		this.dropFilterMap.put("student42", new Server.DropFilter(3));

		this.delayFilterMap.put("student43", new Server.DelayFilter(93, 229));
		this.dropFilterMap.put("student43", new Server.DropFilter(6));

		this.delayFilterMap.put("student44", new Server.DelayFilter(85, 201));
		this.dropFilterMap.put("student44", new Server.DropFilter(4));

		this.delayFilterMap.put("student45", new Server.DelayFilter(92, 229));
		this.dropFilterMap.put("student45", new Server.DropFilter(6));

		this.delayFilterMap.put("student46", new Server.DelayFilter(89, 282));
		this.dropFilterMap.put("student46", new Server.DropFilter(5));

		this.delayFilterMap.put("student47", new Server.DelayFilter(24, 203));
		this.dropFilterMap.put("student47", new Server.DropFilter(3));

		this.delayFilterMap.put("student48", new Server.DelayFilter(27, 239));
		this.dropFilterMap.put("student48", new Server.DropFilter(3));

		this.delayFilterMap.put("student49", new Server.DelayFilter(75, 226));
		this.dropFilterMap.put("student49", new Server.DropFilter(2));

		this.delayFilterMap.put("student50", new Server.DelayFilter(89, 205));
		this.dropFilterMap.put("student50", new Server.DropFilter(4));

		this.delayFilterMap.put("student51", new Server.DelayFilter(66, 283));
		this.dropFilterMap.put("student51", new Server.DropFilter(7));

		this.delayFilterMap.put("student52", new Server.DelayFilter(35, 282));
		this.dropFilterMap.put("student52", new Server.DropFilter(3));

		this.delayFilterMap.put("student53", new Server.DelayFilter(94, 270));
		this.dropFilterMap.put("student53", new Server.DropFilter(6));

		this.delayFilterMap.put("student54", new Server.DelayFilter(83, 238));
		this.dropFilterMap.put("student54", new Server.DropFilter(6));

		this.delayFilterMap.put("student55", new Server.DelayFilter(68, 261));
		this.dropFilterMap.put("student55", new Server.DropFilter(7));

		this.delayFilterMap.put("student56", new Server.DelayFilter(47, 290));
		this.dropFilterMap.put("student56", new Server.DropFilter(6));

		this.delayFilterMap.put("student57", new Server.DelayFilter(19, 226));
		this.dropFilterMap.put("student57", new Server.DropFilter(2));

		this.delayFilterMap.put("student58", new Server.DelayFilter(72, 207));
		this.dropFilterMap.put("student58", new Server.DropFilter(7));

		// A name given only one of the two puts would fail the key checks that follow.
		this.delayFilterMap.put("student59", new Server.DelayFilter(52, 288));
		this.dropFilterMap.put("student59", new Server.DropFilter(5));
	
		// validate the construction
		if (this.delayFilterMap.keySet().size() < 1) {
			throw new IllegalStateException();
		}
		// Equal sizes alone are not enough, so the loops also check each key is in the other map;
		// e.g. a delay for one name and a drop for a misspelt one keeps sizes equal but fails the
		// first loop.
		if (this.delayFilterMap.keySet().size() != this.dropFilterMap.keySet().size()) {
			throw new IllegalStateException();
		}
		for (String key : this.delayFilterMap.keySet()) {
			if (!this.dropFilterMap.containsKey(key)) {
				throw new IllegalStateException(key);
			}
		}
		for (String key : this.dropFilterMap.keySet()) {
			if (!this.delayFilterMap.containsKey(key)) {
				throw new IllegalStateException(key);
			}
		}
	}
	
	/**
	 * Returns the names of the first six streams.
	 */
	public static String[] constructStreamNames() {
		// Returns a new array on each call, holding six of the eleven names known to
		// constructStreamInfo.
		return new String[] {
			"stream1", "stream2", "stream3",
			"stream4", "stream5", "stream6",
		};
	}

	/**
	 * Returns an array of streams supported by the server.
	 */
	public static StreamInfo[] constructStreamInfo() {
		// The master list: only names listed here can pass the filter in constructStreamInfoMap,
		// and a new array of new StreamInfo objects is built on each call.
		return new StreamInfo[] {
			new StreamInfo("stream1", 100, 64, 48),
			new StreamInfo("stream2", 1000, 64, 48),
			new StreamInfo("stream3", 10000, 64, 48),
			
			new StreamInfo("stream4", 100, 32, 24),
			new StreamInfo("stream5", 1000, 32, 24),
			new StreamInfo("stream6", 10000, 32, 24),
			
			new StreamInfo("stream7", 100, 16, 12),
			new StreamInfo("stream8", 1000, 16, 12),
			new StreamInfo("stream9", 10000, 16, 12),
			
			new StreamInfo("stream10", 3, 16, 12),
			
			new StreamInfo("stream11", 3, 4, 4),
		};
	}
	
	/**
	 * Constructs a map from stream name to StreamInfo.
	 * @param streams The streams param is used as a filter. The specified streams must also be known
	 * to the server in order to be returned in the streamInfoMap.
	 * @throws IllegalArgumentException if none of the specified streams is known to the server.
	 */
	public static HashMap<String, StreamInfo> constructStreamInfoMap(String[] streams) {
		// Each requested name scans the master list and stops at its first match; e.g. {"stream2",
		// "foo", "stream2"} yields one key, stream2.
		StreamInfo[] streamInfos = constructStreamInfo();
		HashMap<String, StreamInfo> streamInfoMap = new HashMap<String, StreamInfo>();
		for (String stream : streams) {
			for (StreamInfo si : streamInfos) {
				if (stream.equals(si.getName())) {
					streamInfoMap.put(si.getName(), si);
					break;
				}
			}
		}
		// Only an empty result is an error, so at least one known name is enough even if the other
		// names are dropped.
		if (streamInfoMap.keySet().isEmpty()) {
			throw new IllegalArgumentException();
		}
		return streamInfoMap;
	}
	
	/**
	 * Returns the internal sorted array itself, which Server passes to each ListStreamsResponse.
	 */
	public StreamInfo[] getStreamInfos() {
		return this.streamInfos;
	}
	
	/**
	 * Only streams accepted by the constructor have an accessor; any other name, null included,
	 * throws IllegalArgumentException.
	 */
	public StreamAccessor getStreamAccessor(String stream) {
		StreamAccessor accessor = this.streamAccessorMap.get(stream);
		if (accessor == null) {
			throw new IllegalArgumentException(stream);
		}
		return accessor;
	}
	
	/**
	 * Throws for a username without an entry, so callers need no null check; Server reaches this
	 * only after its known-user check.
	 */
	public Server.DelayFilter getDelayFilter(String username) {
		Server.DelayFilter filter = this.delayFilterMap.get(username);
		if (filter == null) {
			throw new IllegalArgumentException(username);
		}
		return filter;
	}
	
	/**
	 * Same contract as getDelayFilter; the constructor's checks ensure that a name with one filter
	 * also has the other.
	 */
	public Server.DropFilter getDropFilter(String username) {
		Server.DropFilter filter = this.dropFilterMap.get(username);
		if (filter == null) {
			throw new IllegalArgumentException(username);
		}
		return filter;
	}
	
	/**
	 * Orders by String.compareTo on the names, which compares character by character, so stream10
	 * and stream11 sort before stream2.
	 */
	public static class StreamInfoComparator
			implements Comparator<StreamInfo> {
		
		/**
		 * The comparator holds no state, so one shared instance serves every sort.
		 */
		public static final StreamInfoComparator SINGLETON = new StreamInfoComparator();
		
		@Override
		public int compare(StreamInfo lhs, StreamInfo rhs) {
			return lhs.getName().compareTo(rhs.getName());
		}
	}
}
