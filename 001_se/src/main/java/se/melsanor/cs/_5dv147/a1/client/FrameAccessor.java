package se.melsanor.cs._5dv147.a1.client;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

/**
 * Reads the frames of one stream through one or more stream service clients.
 */
public interface FrameAccessor {

    /**
     * The description of the stream this accessor reads.
     */
    public StreamInfo getStreamInfo() throws IOException, SocketTimeoutException;

    /**
     * One frame of the stream, whose blocks are then read one by one.
     */
    public Frame getFrame(int frame) throws IOException, SocketTimeoutException;

    public PerformanceStatistics getPerformanceStatistics();

    /**
     * One frame of a stream.
     */
    public interface Frame {

        public Block getBlock(int x, int y) throws IOException, SocketTimeoutException;
    }

    /**
     * Figures on the clients' traffic, per host and in all.
     */
    public interface PerformanceStatistics {

        /** Bandwidth of the link to the host, in bits per second. */
        public double getLinkBandwidth(String host);

        /** Share of the packets to the host that were lost, in percent. */
        public double getPacketDropRate(String host);

        /** Time from a request to the host until its answer, in milliseconds. */
        public double getPacketLatency(String host);

        /** Frames read per second. */
        public double getFrameThroughput();

        /** Bandwidth used in all, in bits per second. */
        public double getBandwidthUtilization();
    }

    /**
     * Creates frame accessors; instantiated by name, so implementations have a public no-argument
     * constructor.
     */
    public interface Factory {

        public FrameAccessor getFrameAccessor(StreamServiceClient client, String stream);

        public FrameAccessor getFrameAccessor(StreamServiceClient[] clients, String stream);
    }
}
