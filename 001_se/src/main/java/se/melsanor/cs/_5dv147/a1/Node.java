package se.melsanor.cs._5dv147.a1;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Representation of a node on the network.
 */

public class Node {

    private final String id;
    private final Address address;

    /**
     * The unique constructor.
     * @param id Unique ID.
     * @param address Associated Address.
     */
    public Node(String id, Address address) {

        // Calling isEmpty rejects both a null id (NullPointerException) and an empty one. The
        // address is stored as given and may be null.
        if (id.isEmpty())
            throw new IllegalArgumentException();

        this.id = id;
        this.address = address;
    }

    /**
     * Returns the unique ID of the node.
     */
    public String getId() { return id; }

    /**
     * Returns the associated address of the node.
     */
    public Address getAddress() { return address; }

    /**
     * Internet address representation, associating IP and port.
     */
    public static class Address implements Comparable<Address> {

        private static final char DELIMITER_ADDRESS = ':';

        private final InetAddress ip;
        private final int port;
        private final String host;
        /**
         * hostport is the only field that equals, hashCode and compareTo look at.
         */
        private final String hostport;

        /**
         * Constructor based on host name or textual IP address and port.
         * @param host IP-host (See InetAddress)
         * @param port Port
         */
        public Address(String host, int port) throws UnknownHostException, SocketException {

            if (host.isEmpty())
                throw new IllegalArgumentException();

            // Only negative ports are rejected here.
            if (port < 0)
                throw new IllegalArgumentException();

            // Resolving a name may need a lookup and throws UnknownHostException if it fails.
            this.ip = InetAddress.getByName(host);
            this.port = port;
            // Stores the textual IP, not the given name, so two names for one IP and port give
            // equal addresses.
            this.host = ip.getHostAddress();
            this.hostport = this.host + DELIMITER_ADDRESS + port;
        }

        /**
         * Constructor based on InetAddress and port.
         * @param host Host (See InetAddress)
         * @param port Port
         */
        public Address(InetAddress host, int port) throws UnknownHostException, SocketException {

            if (port < 0)
                throw new IllegalArgumentException();

            this.ip = host;
            this.port = port;
            this.host = ip.getHostAddress();
            this.hostport = this.host + DELIMITER_ADDRESS + port;
        }

        public InetAddress getIP() { return ip; }

        public int getPort() { return port; }

        public String getHost() { return host; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Address))
                return false;

            return hostport.equals(((Address) o).hostport);
        }

        @Override
        public int hashCode() {
            return hostport.hashCode();
        }

        @Override
        public String toString() { return hostport; }

        @Override
        public int compareTo(Address rhs) {
            return this.hostport.compareTo(rhs.hostport);
        }

        /**
         * An extremely simple AddressMap implementation.
         */
        public static class Map {

            private final HashMap<String, Address> map;

            public Map() { map = new HashMap<String, Address>(); }

            public boolean hasAddress(String id) {
                return map.containsKey(id);
            }

            public Address getAddress(String id) {
                return map.get(id);
            }

            public void storeAddress(String id, Address address) {
                map.put(id, address);
            }

            public void removeAddress(String id) {
                map.remove(id);
            }
        }
    }
}
