/*
 * Serves a stream's info and frames whose blocks are fetched on demand, one blocking request at a
 * time, from an array of stream service clients. getStreamInfo asks the clients in array order for
 * their stream lists and returns the first entry whose name matches. getFrame only wraps the frame
 * number; each getBlock call on the returned frame makes the network requests, retrying over the
 * clients until one answers. The statistics getters measure nothing and return -1.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;

public class SequentialFrameAccessor implements FrameAccessor {

	private static final int NRTRIES = 10;

	private final StreamServiceClient[] clients;
	private final String stream;

	/**
	 * The array is copied, so later changes to the caller's array do not change which clients are
	 * tried; an empty array is rejected because getBlock would then have no client to ask.
	 */
	private SequentialFrameAccessor(StreamServiceClient[] clients, String stream) {
		if (clients.length < 1)
			throw new IllegalArgumentException("clients.length == 0");
		this.clients = clients.clone();
		this.stream = stream;
	}

	@Override
	public StreamInfo getStreamInfo() throws IOException, SocketTimeoutException {
		// A client that throws or does not list the stream is skipped, so the IOException is
		// thrown only when no client lists the name.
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

	@Override
	public Frame getFrame(int frame) throws IOException, SocketTimeoutException {
		return new TestFrame(frame);
	}

	@Override
	public PerformanceStatistics getPerformanceStatistics() {
		return new TestPerformanceStatistics();
	}

	/**
	 * A test frame.
	 * <p/>
	 */
	public class TestFrame implements Frame {

		private final int frame;

		public TestFrame(int frame) {
			this.frame = frame;
		}

		@Override
		public Block getBlock(int x, int y) throws IOException, SocketTimeoutException {
			// Try each client in turn, up to NRTRIES rounds
			for (int i = 0; i < NRTRIES; i++) {
				// The order is the same in every round, so the first client is always asked first;
				// with 3 clients, one block costs at most 10 × 3 = 30 requests, and the first
				// success returns at once.
				for (StreamServiceClient client : clients) {
					try {
						return client.getBlock(stream, frame, x, y);
					} catch (Exception e) {
					}
				}
			}
			// Reached only after every client failed in all NRTRIES rounds; the individual causes
			// are swallowed above and not attached.
			throw new IOException("unable to get block (" + frame + "," + x + "," + y + ") from stream '" + stream + "'");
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

	/**
	 * Creates instances of SequentialFrameAccessor.
	 * <p/>
	 */
	public static class Factory implements FrameAccessor.Factory {

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient client, String stream) {
			return this.getFrameAccessor(new StreamServiceClient[] { client }, stream);
		}

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient[] clients, String stream) {
			return new SequentialFrameAccessor(clients, stream);
		}
	}
}
