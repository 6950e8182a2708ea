/*
 * Serves a stream's info and frames through a single client, with no retries and no fallback. Any
 * exception the client throws reaches the caller unchanged; the only IOException this class raises
 * itself is for a stream name missing from the client's list. getFrame makes no request, and each
 * getBlock call on the frame makes exactly one. The factory keeps only the first client it is
 * given.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;

public class SerialFrameAccessor implements FrameAccessor {

	private final StreamServiceClient client;
	private final String stream;

	private SerialFrameAccessor(StreamServiceClient client, String stream) {
		this.client = client;
		this.stream = stream;
	}

	@Override
	public StreamInfo getStreamInfo() throws IOException, SocketTimeoutException {
		// Exceptions from listStreams propagate directly; only a name absent from the returned
		// list becomes an IOException.
		StreamInfo[] streamInfos = client.listStreams();
		for (StreamInfo si : streamInfos) {
			if (this.stream.equals(si.getName())) {
				return si;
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
			// One request per call, so a timeout or other failure from the client ends the call.
			return client.getBlock(stream, frame, x, y);
		}
	}

	/** Performance statistical data. */
	public static class TestPerformanceStatistics implements PerformanceStatistics {

		@Override
		public double getLinkBandwidth(String host) {
			// Every statistic returns -1, as nothing is measured here.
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
	 * Creates instances of SerialFrameAccessor.
	 * <p/>
	 */
	public static class Factory implements FrameAccessor.Factory {

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient client, String stream) {
			// The single client is wrapped in a one-element array, so both overloads end up in the
			// array version.
			return this.getFrameAccessor(new StreamServiceClient[] { client }, stream);
		}

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient[] clients, String stream) {
			// Only element 0 is used and the rest are ignored; an empty array throws
			// ArrayIndexOutOfBoundsException.
			return new SerialFrameAccessor(clients[0], stream);
		}
	}
}
