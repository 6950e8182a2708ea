/*
 * Answers stream info and block requests from local server configuration, without contacting any
 * server. getStreamInfo rebuilds the name-to-info map from ServerConfiguration on every call and
 * throws IOException for an unknown name. Frames hand each block request to the shared
 * EmptyBlockStreamAccessor.SINGLETON, passing only the frame number and block coordinates. The
 * factory ignores the clients it receives.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.FrameAccessor;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.server.EmptyBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;

/**
 * TestFrameAccessor module.
 * <p/>
 * Serves empty blocks for the locally configured streams.
 */
public class TestFrameAccessor implements FrameAccessor {

	private final String stream;

	public TestFrameAccessor(String stream) {
		this.stream = stream;
	}

	@Override
	public StreamInfo getStreamInfo() throws IOException, SocketTimeoutException {
		// Nothing is cached, so every call rebuilds the map from the configured stream names.
		HashMap<String, StreamInfo> map = ServerConfiguration.constructStreamInfoMap(ServerConfiguration.constructStreamNames());
		StreamInfo streamInfo = map.get(this.stream);
		if (streamInfo != null)
			return streamInfo;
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
	 * Static because it needs no accessor state; the stream name is never passed on, so the block
	 * depends only on the frame number and coordinates.
	 */
	public static class TestFrame implements Frame {

		private final int frame;

		public TestFrame(int frame) {
			this.frame = frame;
		}

		@Override
		public Block getBlock(int blockX, int blockY) throws IOException, SocketTimeoutException {
			// Exceptions from the shared accessor reach the caller unchanged.
			return EmptyBlockStreamAccessor.SINGLETON.getBlock(this.frame, blockX, blockY);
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

	/** Creates instances of TestFrameAccessor. */
	public static class Factory implements FrameAccessor.Factory {

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient client, String stream) {
			// The client is ignored; only the stream name is kept.
			return new TestFrameAccessor(stream);
		}

		@Override
		public FrameAccessor getFrameAccessor(StreamServiceClient[] clients, String stream) {
			// The array is never read, so an empty or null array is accepted here.
			return new TestFrameAccessor(stream);
		}
	}
}
