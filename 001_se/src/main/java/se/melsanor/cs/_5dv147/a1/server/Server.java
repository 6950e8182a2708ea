/*
 * Receives request packets on a fixed port in an endless loop on the main thread and hands each
 * one to a pool of 20 threads as a ServeRequestTask. A task answers a ListStreamsRequest with the
 * configured, name-sorted stream list. It answers a GetBlockRequest with a block from that
 * stream's accessor, but only after the user passes the known-user check, survives that user's
 * DropFilter and sleeps through that user's DelayFilter. All tasks share the ServerConfiguration
 * built from the command-line arguments, the Transceiver and one Random.
 */
package se.melsanor.cs._5dv147.a1.server;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ki.framework.Type;
import ki.types.ds.Block;
import ki.types.ds.BlockId;
import ki.types.ds.GetBlockRequest;
import ki.types.ds.GetBlockResponse;
import ki.types.ds.ListStreamsRequest;
import ki.types.ds.ListStreamsResponse;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.Packet;
import se.melsanor.cs._5dv147.a1.Transceiver;
import se.melsanor.cs._5dv147.a1.data.UserDatabase;

public class Server {
	
	public static final int PORT = 9999;
	
	/**
	 * Ten seconds in milliseconds, passed to the Transceiver; the receive loop treats a
	 * SocketTimeoutException as no packet and waits again.
	 */
	public static final int TIMEOUT = 10 * 1000;
	
	/**
	 * One generator is used by every filter on all pool threads; java.util.Random may be called
	 * concurrently.
	 */
	private static final Random random = new Random();
	
	public static class DelayFilter {
		
		private static final int MIN_MIN =   0;
		private static final int MAX_MIN = 1000;
		
		private static final int MIN_MAX =    0;
		private static final int MAX_MAX = 5000;
		
		private final int min;
		private final int max;
		
		/**
		 * Bounds are checked once so delay() needs none; e.g. DelayFilter(1200, 2000) fails on
		 * min, and DelayFilter(300, 200) fails with "300 > 200".
		 */
		public DelayFilter(int min, int max) {
			if (min < MIN_MIN) {
				throw new IllegalArgumentException(Integer.toString(min));
			}
			if (min > MAX_MIN) {
				throw new IllegalArgumentException(Integer.toString(min));
			}
			if (max < MIN_MAX) {
				throw new IllegalArgumentException(Integer.toString(max));
			}
			if (max > MAX_MAX) {
				throw new IllegalArgumentException(Integer.toString(max));
			}
			if (min > max) {
				throw new IllegalArgumentException(min + " > " + max);
			}
			this.min = min;
			this.max = max;
		}
		
		public void delay() {
			try {
				// Sleeps min plus a draw from 0 to max-min-1, so DelayFilter(100, 250) sleeps 100
				// to 249 ms; when max equals min it sleeps exactly min, which also avoids
				// nextInt(0), which throws.
				Thread.sleep(min + (max > min ? random.nextInt(max - min) : 0));
			} catch (InterruptedException e) {
			}
		}
	}

	public static class DropFilter {
		
		private static final int MIN_DROPRATE = 1;
		private static final int MAX_DROPRATE = 10;
		
		private final int droprate;
		
		public DropFilter(int droprate) {
			if (droprate < MIN_DROPRATE) {
				throw new IllegalArgumentException(Integer.toString(droprate));
			}
			if (droprate > MAX_DROPRATE) {
				throw new IllegalArgumentException(Integer.toString(droprate));
			}
			this.droprate = droprate;
		}
		
		public boolean drop() {
			// nextInt(100) yields 0 to 99, so true comes up for droprate of the 100 values:
			// DropFilter(5) drops about 5 requests in 100.
			return random.nextInt(100) < droprate;
		}
	}
	
	/**
	 * Serves one packet on a pool thread and replies through the transceiver shared with main, to
	 * the address the packet came from.
	 */
	public static class ServeRequestTask implements Runnable {
		
		private final Transceiver transceiver;
		private final Packet packet;
		
		private final ServerConfiguration configuration;
		
		public ServeRequestTask(Transceiver transceiver, Packet packet, ServerConfiguration configuration) {
			this.transceiver = transceiver;
			this.packet = packet;
			this.configuration = configuration;
		}
		
		@Override
		public void run() {
			try {
				Type type = packet.getType();
				// A packet whose type is neither request falls through both branches and gets no
				// reply.
				if (type instanceof ListStreamsRequest) {
					System.out.println("[" + Thread.currentThread().getId() + "] " + "ListStreamsRequest received from " + packet.getAddress());
					// construct a list streams response
					ListStreamsResponse response = new ListStreamsResponse(configuration.getStreamInfos());
					// construct a packet with the message
					Packet p = new Packet(response, packet.getAddress());
					// send the packet with the transceiver
					transceiver.send(p);
				} else
				if (type instanceof GetBlockRequest) {
					GetBlockRequest request = (GetBlockRequest) type;
					String username = request.getUsername();
					BlockId blockId = request.getBlockId();
					String stream = blockId.getStream();
					int frame = blockId.getFrame();
					int x = blockId.getX();
					int y = blockId.getY();
					System.out.println("[" + Thread.currentThread().getId() + "] " +
							"GetBlockRequest(" + stream + "," + frame + "," + x + "," + y + ") " +
							"received from '" + username + "'@" + packet.getAddress());
					// Runs before the filter lookups, so an unknown user is neither dropped nor
					// delayed, only ignored.
					if (!UserDatabase.exists(username)) {
						System.out.println("user '" + username + "' unknown, dropping packet");
						return;
					}
					DropFilter dropFilter = configuration.getDropFilter(username);
					// A dropped request gets no reply at all; only requests that survive this
					// check are delayed.
					if (dropFilter.drop()) {
						System.out.println("[" + Thread.currentThread().getId() + "] " +
								"GetBlockRequest DROPPED");
						return;
					}
					DelayFilter delayFilter = configuration.getDelayFilter(username);
					delayFilter.delay();
					// Looked up after the delay, so a request for a stream not passed to main
					// still sleeps before this throws.
					StreamAccessor streamAccessor =
							configuration.getStreamAccessor(stream);
					Block block =
							streamAccessor.getBlock(
								frame,
								x,
								y);
					// construct a get block response
					GetBlockResponse response = new GetBlockResponse(blockId, block);
					// construct a packet with the message
					Packet p = new Packet(response, packet.getAddress());
					// send the packet with the transceiver
					transceiver.send(p);
				}
			} catch (Exception e) {
				// One failing request, e.g. for an unknown stream or a user without filters, only
				// prints a trace here; no reply is sent and the thread takes the next task.
				e.printStackTrace();
			}
		}
	}

	/**
	 * args name the streams to serve; if none is known, ServerConfiguration throws and the outer
	 * catch prints it, so main ends before the Transceiver is created.
	 */
	public static void main(String[] args) {
		try {
			// initialize the global configuration table
			ServerConfiguration configuration = new ServerConfiguration(args);
			System.out.println("streams:");
			for (StreamInfo si : configuration.getStreamInfos()) {
				System.out.println("  '" + si.getName() + "'");
			}
			System.out.println();
			
			// create a transceiver
			Transceiver transceiver = new Transceiver(PORT, TIMEOUT);
		
			// create a threadpool with a fixed number of threads
			int nrThreads = 20;
			// Twenty threads cap how many requests can sleep in DelayFilter at once; further tasks
			// wait in the executor's queue while receiving goes on.
			ExecutorService threadpool = Executors.newFixedThreadPool(nrThreads);
			
			// start accepting packet
			// and serving requests
			while (true) {
				try {
					// receive a packet
					Packet packet = transceiver.receive();
					
					// create task for receiving messages and responding
					ServeRequestTask serveRequestTask = new ServeRequestTask(transceiver, packet, configuration);
					
					// submit the task to the threadpool
					threadpool.submit(serveRequestTask);
					
				} catch (SocketTimeoutException e) {
				} catch (IOException e) {
					// An IOException from one receive is printed and the loop continues.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
