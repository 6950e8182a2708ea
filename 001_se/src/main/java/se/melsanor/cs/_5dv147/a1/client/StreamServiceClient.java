package se.melsanor.cs._5dv147.a1.client;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

/**
 * Client interface to a stream server.
 */
public interface StreamServiceClient {

    /**
     * Associated IP of IP-host.
     */
    public String getHost();

    /**
     * Asks stream-server to list all streams.
     * @return Array of StreamInfo objects.
     */
    public StreamInfo[] listStreams() throws IOException, SocketTimeoutException;

    /**
     * Asks stream-server to provide an image block.
     * @param stream Name of the stream to request a block on.
     * @param frame Frame number.
     * @param x X coordinate of block.
     * @param y Y coordinate of block.
     * @return The requested block.
     */
    public Block getBlock(String stream, int frame, int x, int y) throws IOException, SocketTimeoutException;

    /**
     * Used to discover server on network.
     */
    public interface Discovery {

        /**
         * Discovers servers on the local area network.
         * @return String-array with all associated IP-addresses to servers that has responded to the discovery-request.
         */
        public String[] findHosts() throws IOException, SocketTimeoutException;
    }
}
