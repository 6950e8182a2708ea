package se.melsanor.cs._5dv147.a1.client;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.TreeSet;

import ki.types.ds.ListStreamsRequest;
import ki.types.ds.ListStreamsResponse;

import se.melsanor.cs._5dv147.a1.Node;
import se.melsanor.cs._5dv147.a1.Packet;
import se.melsanor.cs._5dv147.a1.Transceiver;

/**
 * Finds stream servers by sending a ListStreamsRequest to the server port of the discovery
 * address and collecting who answers. The address is the system property
 * streamservice.discovery.address, by default the broadcast address.
 */
public class StreamServiceDiscovery implements StreamServiceClient.Discovery {

    public static final StreamServiceDiscovery SINGLETON = new StreamServiceDiscovery();

    public static final String PROPERTY_ADDRESS = "streamservice.discovery.address";
    private static final String DEFAULT_ADDRESS = "255.255.255.255";

    /** How long answers are collected, in milliseconds. */
    private static final int WAIT = 1000;
    private static final int RECEIVE_TIMEOUT = 100;

    private StreamServiceDiscovery() {
    }

    @Override
    public String[] findHosts() throws IOException, SocketTimeoutException {
        String address = System.getProperty(PROPERTY_ADDRESS, DEFAULT_ADDRESS);
        Transceiver transceiver = new Transceiver(RECEIVE_TIMEOUT);
        transceiver.send(new Packet(new ListStreamsRequest(), new Node.Address(address, DefaultStreamServiceClient.SERVERPORT)));

        // Sorted and distinct: a server that answers twice is listed once.
        TreeSet<String> hosts = new TreeSet<String>();
        final long limit = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < limit) {
            try {
                Packet packet = transceiver.receive();
                if (packet.getType() instanceof ListStreamsResponse) {
                    hosts.add(packet.getAddress().getHost());
                }
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                // A packet that is not a message of ours is ignored.
            }
        }
        return hosts.toArray(new String[hosts.size()]);
    }
}
