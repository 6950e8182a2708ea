/*
 * Stands in for a remote stream service without any network. Block requests may fail as a timeout
 * through the drop filter and are slowed by the delay filter before being answered from a checksum
 * block source. Stream listings come straight from the server configuration.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.server.ChecksumBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.Server;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;

public class SimulatedStreamServiceClient implements StreamServiceClient {
    private final Server.DropFilter dropFilter;
    private final Server.DelayFilter delayFilter;

    public SimulatedStreamServiceClient(Server.DropFilter dropFilter, Server.DelayFilter delayFilter) {
        this.dropFilter = dropFilter;
        this.delayFilter = delayFilter;
    }

    @Override
    public String getHost() {
        return "simulation";
    }

    @Override
    public StreamInfo[] listStreams() throws IOException, SocketTimeoutException {
        // Listing is not subject to the drop or delay filters.
        return ServerConfiguration.constructStreamInfo();
    }

    @Override
    public Block getBlock(String stream, int frame, int blockX, int blockY) throws IOException, SocketTimeoutException {
        // The drop is checked before the delay, so a dropped request fails at once with no wait.
        if (dropFilter.drop()) throw new SocketTimeoutException();

        delayFilter.delay();

        // The stream name is not passed on; the block depends only on frame and coordinates.
        return ChecksumBlockStreamAccessor.SINGLETON.getBlock(frame, blockX, blockY);
    }
}
