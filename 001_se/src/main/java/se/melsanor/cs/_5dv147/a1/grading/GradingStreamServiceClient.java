/*
 * An in-process StreamServiceClient that reports host "localhost" and lists streams from
 * ServerConfiguration. It serves blocks from ChecksumBlockStreamAccessor after applying the user's
 * filters, and signals a lost block by throwing SocketTimeoutException. Grader and GradingClient
 * build one of these for each client when the host is localhost.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import ki.types.ds.Block;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.data.UserDatabase;
import se.melsanor.cs._5dv147.a1.server.ChecksumBlockStreamAccessor;
import se.melsanor.cs._5dv147.a1.server.Server;
import se.melsanor.cs._5dv147.a1.server.ServerConfiguration;

public class GradingStreamServiceClient implements StreamServiceClient {
	
	private final ServerConfiguration configuration;
	private final String username;
	
	public GradingStreamServiceClient(ServerConfiguration configuration, String username) throws SocketException, UnknownHostException {
		this.configuration = configuration;
		this.username = username;
	}

	@Override
	public String getHost() {
		return "localhost";
	}

	@Override
	public StreamInfo[] listStreams() throws IOException, SocketTimeoutException {
		return ServerConfiguration.constructStreamInfo();
	}

	@Override
	public Block getBlock(String stream, int frame, int blockX, int blockY) throws IOException, SocketTimeoutException {
		// An unknown user gets a printed notice and then a timeout on every request.
		if (!UserDatabase.exists(username)) {
			System.out.println("user '" + username + "' unknown, dropping packet");
			throw new SocketTimeoutException();
		}
		// The drop decision comes before the delay, so a dropped request fails at once without
		// waiting. Both filters are taken from the configuration for this username.
		final Server.DropFilter dropFilter = configuration.getDropFilter(username);
		if (dropFilter.drop()) {
			throw new SocketTimeoutException();
		}
		Server.DelayFilter delayFilter = configuration.getDelayFilter(username);
		delayFilter.delay();
		return ChecksumBlockStreamAccessor.SINGLETON.getBlock(frame, blockX, blockY);
	}

}
