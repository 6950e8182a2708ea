package se.melsanor.cs._5dv147.a1;

import ki.framework.Type;

/**
 * Packet that contains its packet type and the (target/source) address.
 */

public class Packet {

    private final Type type;
    private final Node.Address address;

    /**
     * The unique constructor.
     * @param type Packet-type
     * @param address Its (target/source) address.
     */
    public Packet(Type type, Node.Address address) {
        // The address is the target when sending and the source after receive. The same field
        // serves both.
        this.type = type;
        this.address = address;
    }

    /**
     * Returns the packet's type.
     */
    public Type getType() { return type; }

    /**
     * Returns the packet's (target/source) address.
     */
    public Node.Address getAddress() { return address; }
}
