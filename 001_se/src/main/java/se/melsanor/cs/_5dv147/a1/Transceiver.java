package se.melsanor.cs._5dv147.a1;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import ki.framework.MessageSerializer;
import ki.framework.SerializerMap;
import ki.framework.Type;

/**
 * Builds upon UDP-socket to add our own network framework for transmitting our own packets.
 */
public class Transceiver {

    private final static int MTU = 1500;
    private final static int MAX_SIZEOFHEADERS = 64;
    /**
     * 1500 - 64 = 1436 bytes. This bounds both what send accepts and the receive buffer, so a
     * datagram from this class always fits.
     */
    private final static int MAX_SIZEOFPACKET = MTU - MAX_SIZEOFHEADERS;

    private final DatagramSocket socket;
    private final MessageSerializer messageSerializer;

    /**
     * The client constructor.
     * @param timeout Maximum timeout before a SocketTimeoutException is thrown on receive().
     */
    public Transceiver(int timeout) throws SocketException {
        // A negative port makes the server constructor bind to any free local port.
        this(-1, timeout);
    }

    /**
     * The server constructor.
     * @param port Port to bind to.
     * @param timeout Maximum timeout before a SocketTimeoutException is thrown on receive().
     */
    public Transceiver(int port, int timeout) throws SocketException {

        // Zero is allowed and makes receive block without a time limit.
        if (timeout < 0)
            throw new IllegalArgumentException();

        messageSerializer = new MessageSerializer(SerializerMap.SINGLETON);

        this.socket = (port < 0) ? new DatagramSocket() : new DatagramSocket(port);
        this.socket.setSoTimeout(timeout);
    }

    /**
     * Sends a packet to a client.
     * @param packet Packet with message and target (address)
     */
    public void send(Packet packet) throws IOException {

        byte[] bytes = messageSerializer.serialize(packet.getType());

        // Oversized payloads are refused here rather than handed to the socket.
        if (bytes.length > MAX_SIZEOFPACKET)
            throw new IOException(); // Packet too large. (Overflow)

        Node.Address address = packet.getAddress();

        DatagramPacket dp = new DatagramPacket(bytes, bytes.length, address.getIP(), address.getPort());
        socket.send(dp);
    }

    /**
     * Waits for a packet from a client or throws a SocketTimeoutException if timed out.
     * @return The received packet with its source address.
     */
    public Packet receive() throws IOException, SocketTimeoutException {

        // A datagram longer than this buffer would be cut to fit before deserializing.
        byte[] buffer = new byte[MAX_SIZEOFPACKET];
        DatagramPacket dp = new DatagramPacket(buffer, buffer.length);

        socket.receive(dp);

        Type type = messageSerializer.deserialize(dp.getData(), dp.getOffset(), dp.getLength());
        // The sender's IP and port are kept so a reply can be addressed back to it.
        Node.Address address = new Node.Address(dp.getAddress(), dp.getPort());

        return new Packet(type, address);
    }
}
