package se.melsanor.cs._5dv147.a1.streamservice;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

/*
 * Callee blocks thread until action is complete.
 *
 * Caller specifies max milliseconds to wait before giving up, by throwing a SocketTimeoutException.
 */
public interface StreamService {

    /**
     * Name of the host this service talks to.
     */
    String getHost();

    StreamInfo[] listStreams() throws IOException, SocketTimeoutException;

    /**
     * Blocks until the block for this stream, frame and position arrives, or fails with a timeout.
     */
    Block getBlock(String stream, int frame, int blockX, int blockY) throws IOException, SocketTimeoutException;

    interface Discovery {
        /**
         * Returns the addresses of the hosts found; each is an IP and port pair.
         */
        Address[] findHosts() throws IOException, SocketTimeoutException;
    }

    interface Address {
        String getIP();
        int getPort();
    }
}
