package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ki.types.ds.Block;
import ki.types.ds.Pixel;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;

/**
 * ParallelFrameAccessor module.
 * <p/>
 */
public class ParallelFrameAccessor implements FrameAccessor {

	/**
	 * Size of the shared pool that fetches blocks; at most 20 block requests run at once for this
	 * accessor.
	 */
	private static final int NRTHREADS = 20;
	private static final int NRTRIES = 10;
	/** Stored in place of a block whose every request failed. */
	private static final Block FAILED = new Block(new Pixel[0]);

	private final StreamServiceClient[] clients;
	private final String stream;

	private final BlockCache cache;
	private final ExecutorService threadpool;

	private StreamInfo streamInfo;

	private ParallelFrameAccessor(StreamServiceClient[] clients, String stream) {
		if (clients.length < 1)
			throw new IllegalArgumentException("clients.length == 0");
		// The array is copied, so later changes to the caller's array do not affect which clients
		// are used.
		this.clients = clients.clone();
		this.stream = stream;
		this.cache = new BlockCache();
		// Daemon threads, so an accessor that is no longer used does not keep the JVM alive.
		this.threadpool = Executors.newFixedThreadPool(NRTHREADS, task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		});
		try {
			// If no client lists the stream, streamInfo stays null and the stream's block layout
			// is unknown.
			streamInfo = getStreamInfo();
		} catch (IOException e) {
			streamInfo = null;
		}
	}

	@Override
	public StreamInfo getStreamInfo() throws IOException, SocketTimeoutException {
		// Clients are asked in array order. The first listing that contains the stream name wins,
		// and a client that throws is skipped. An IOException is thrown only after every client
		// has failed or lacked the stream.
		for (StreamServiceClient client : this.clients) {
			try {
				StreamInfo[] streamInfos = client.listStreams();
				for (StreamInfo si : streamInfos) {
					if (this.stream.equals(si.getName()))
						return si;
				}
			} catch (Exception e) {
			}
		}
		throw new IOException();
	}

	/**
	 * Queues one task per block. For a 4 x 3 block stream that is 12 tasks, run at most NRTHREADS
	 * at a time.
	 */
	private void startGetBlockCacheTasks(int frame) {
		// Start one GetBlockTask per block of this frame
		System.out.println("starting tasks for frame "+frame);
		System.out.println("  "+streamInfo.getWidthInBlocks()+" x "+streamInfo.getHeightInBlocks()+" blocks");
		for (int x=0; x < streamInfo.getWidthInBlocks(); x++) {
			for (int y=0; y < streamInfo.getHeightInBlocks(); y++) {
				this.threadpool.submit( 
						new GetBlockTask(
								ParallelFrameAccessor.this.clients, 
								ParallelFrameAccessor.this.stream, 
								frame, 
								x, 
								y, 
								ParallelFrameAccessor.this.cache)
						);
				
			}//end y for
		}//end x for
		
	}

	@Override
	public Frame getFrame(int frame) throws IOException, SocketTimeoutException {
		// Tasks are queued before the frame is returned, so blocks can arrive while the caller
		// already reads from the frame. A stream that no client listed is asked for again, and
		// getStreamInfo throws if it is still not listed.
		if (streamInfo == null)
			streamInfo = getStreamInfo();
		startGetBlockCacheTasks(frame);
		return new TestFrame(frame);
	}

	@Override
	public PerformanceStatistics getPerformanceStatistics() {
		return new TestPerformanceStatistics();
	}

	public class TestFrame implements Frame {

		private final int frame;

		public TestFrame(int frame) {
			this.frame = frame;
		}

		@Override
		public Block getBlock(int x, int y) throws IOException, SocketTimeoutException {
			// Poll the cache until a task has stored the block, or FAILED when all its requests failed
			for(;;){
				// This call removes the entry, so each fetched block is handed out once.
				Block block = cache.get(stream, this.frame, x, y);
				if(block == FAILED)	throw new SocketTimeoutException();
				if(block != null)	return block;
				
				try{
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new InterruptedIOException();
				}
			}
		}
	}

	/**
	 * Holds fetched blocks until a frame reader takes them. ConcurrentHashMap lets pool threads
	 * store blocks while reader threads remove them.
	 */
	private static class BlockCache {

		private final ConcurrentHashMap<String, Block> map = new ConcurrentHashMap<String, Block>();

		public BlockCache() {
		}

		public Block get(String stream, int frame, int x, int y) {
			String key = toKey(stream, frame, x, y);
			return this.map.remove(key);
		}

		public void put(String stream, int frame, int x, int y, Block block) {
			String key = toKey(stream, frame, x, y);
			this.map.put(key, block);
		}

		public int size() {
			return this.map.size();
		}

		public void scanFrame(String stream, int frame, int width, int height) {
			int sum = 0;
			for (int x = 0; x < width; x++)
				for (int y = 0; y < height; y++) {
					String key = toKey(stream, frame, x, y);
					if (!this.map.containsKey(key))
						sum++;
				}
			System.out.println("#missing blocks in frame " + frame + ": " + sum);
		}

		private static String toKey(String stream, int frame, int x, int y) {
			// Example: stream "s", frame 3, x 1, y 2 gives "s(3,1,2)". The stream name keeps equal
			// coordinates of different streams apart.
			return stream + "(" + frame + "," + x + "," + y + ")";
		}
	}

	private static class GetBlockTask implements Runnable {

		private static final int NRTRIES = 10;

		private final ArrayList<StreamServiceClient> clients;
		private final String stream;
		private final int frame;
		private final int x;
		private final int y;
		private final BlockCache cache;

		public GetBlockTask(StreamServiceClient[] clients, String stream, int frame, int x, int y, BlockCache cache) {
			// Each task gets its own shuffled order, so the first requests of a frame are spread
			// across clients instead of all going to the first one.
			this.clients = randomize(clients);
			this.stream = stream;
			this.frame = frame;
			this.x = x;
			this.y = y;
			this.cache = cache;
		}

		/**
		 * Returns a shuffled ArrayList containing the elements of the
		 * StreamServiceClient array.
		 */
		private static ArrayList<StreamServiceClient> randomize(StreamServiceClient[] clients) {
			ArrayList<StreamServiceClient> list = new ArrayList<StreamServiceClient>(Arrays.asList(clients));
			Collections.shuffle(list);
			return list; 
		}

		@Override
		public void run() {
			// Up to NRTRIES rounds over all clients, which is at most 10 × clients.length
			// requests. If every request fails, FAILED is stored for this block.
			for (int i = 0; i < NRTRIES; i++) {
				for (StreamServiceClient client : clients) {
					try {
						Block block = client.getBlock(stream, frame, x, y);
						// Stores the block and stops at the first success. No other client is
						// asked.
						cache.put(stream, frame, x, y, block);
						return;
					} catch (Exception e) {
					}
				}
			}
			cache.put(stream, frame, x, y, FAILED);
		}
	}


	/** Performance statistical data. */
	public static class TestPerformanceStatistics implements PerformanceStatistics {

		@Override
		public double getLinkBandwidth(String host) {
			return -1;
		}

		@Override
		public double getPacketDropRate(String host) {
			return -1;
		}

		@Override
		public double getPacketLatency(String host) {
			return -1;
		}

		@Override
		public double getFrameThroughput() {
			return -1;
		}

		@Override
		public double getBandwidthUtilization() {
			return -1;
		}
	}

	/** Creates instances of ParallelFrameAccessor. */
	public static class Factory implements FrameAccessor.Factory {


		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient client, String stream) {
			return this.getFrameAccessor(new StreamServiceClient[] { client }, stream);
		}


		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient[] clients, String stream) {
			return new ParallelFrameAccessor(clients, stream);
		}

	}

}
