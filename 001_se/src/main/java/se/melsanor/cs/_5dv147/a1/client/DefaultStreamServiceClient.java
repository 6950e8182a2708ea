/*
 * Sends requests to a fixed server port through a Transceiver, but the calling thread never reads
 * the socket: a daemon Runner thread receives every packet and files GetBlockResponse and
 * ListStreamsResponse payloads into a shared ReceiveBuffer. listStreams() and getBlock() then poll
 * that buffer every TIMER_SLEEP milliseconds until a matching answer appears or their timeout runs
 * out. ReceiveBuffer synchronizes on itself so both threads can use it, and its clean(), called by
 * the Runner, drops entries older than a clamped cache age. Instances are created only through
 * bind().
 */
package se.melsanor.cs._5dv147.a1.client;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import ki.framework.Type;
import ki.types.ds.Block;
import ki.types.ds.BlockId;
import ki.types.ds.GetBlockRequest;
import ki.types.ds.GetBlockResponse;
import ki.types.ds.ListStreamsRequest;
import ki.types.ds.ListStreamsResponse;
import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.Node;
import se.melsanor.cs._5dv147.a1.Packet;
import se.melsanor.cs._5dv147.a1.Transceiver;
import se.melsanor.cs._5dv147.a1.data.UserDatabase;

/**
 * A client implementation that communicates with the server thru UDP-packets.
 */
public class DefaultStreamServiceClient implements StreamServiceClient {

    public static final int SERVERPORT = 9999;
    /**
     * Serves as both the poll interval of the request methods and the pause in the receiver loop;
     * with a timeout of 500 ms a request checks the buffer about 50 times.
     */
    private static final long TIMER_SLEEP = 10;

    private final Transceiver transceiver;
    private final Node.Address address;
    private final String host;
    private final String username;
    private final ReceiveBuffer buffer;
    /**
     * Milliseconds per request; the same value is the socket timeout, so the Runner's receive()
     * returns at least that often and clean() keeps running even when no packets arrive.
     */
    private final long timeout;

    private DefaultStreamServiceClient(String host, int timeout, String username) throws SocketException, UnknownHostException {

        if (host.isEmpty())
            throw new IllegalArgumentException();

        // Zero would make the socket timeout infinite, leaving the Runner blocked in receive() and
        // never cleaning, and it would end the polling loops at once.
        if (timeout < 1)
            throw new IllegalArgumentException();

        // The username is sent with every block request, so only known users are accepted here.
        if (!UserDatabase.exists(username))
            throw new IllegalArgumentException();

        // The address first, so a host that cannot be resolved leaves no socket open.
        this.address = new Node.Address(host, SERVERPORT);
        this.transceiver = new Transceiver(timeout);
        this.host = host;
        this.username = username;
        // Cache age is ten times the request timeout, clamped by ReceiveBuffer: a timeout of 50
        // gives 500, raised to 1000 ms; a timeout of 2000 gives 20000, capped at 10000 ms.
        this.buffer = new ReceiveBuffer(10 * timeout);
        this.timeout = timeout;

        // The receiver loop never ends; the thread is a daemon, so it does not keep the JVM alive
        // after the client is no longer used.
        Thread runner = new Thread(new Runner());
        runner.setDaemon(true);
        runner.start();
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public StreamInfo[] listStreams() throws IOException, SocketTimeoutException {

        ListStreamsRequest request = new ListStreamsRequest();
        Packet requestPacket = new Packet(request, address);

        transceiver.send(requestPacket);

        // Polls the receive buffer until a stream list arrives or the timeout expires.
        final long limit = System.currentTimeMillis() + timeout;

        // The sleep comes before each check, so even an answer already buffered is returned only
        // after at least 10 ms.
        while (System.currentTimeMillis() < limit) {
            try { Thread.sleep(TIMER_SLEEP); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }
            // Stream lists are not matched to a request, so this returns the oldest queued list,
            // which may be a late answer to an earlier call.
            StreamInfo[] streams = buffer.popStreams();
            if (streams != null)
                return streams;
        }
        throw new SocketTimeoutException(); // Timeout
    }

    @Override
    public Block getBlock(String stream, int frame, int blockX, int blockY) throws IOException, SocketTimeoutException {
        // The buffer is keyed on stream, frame, x and y, so only the response for this exact block
        // ends the wait; other buffered blocks stay until popped or expired.
        BlockId blockId = new BlockId(stream, frame, blockX, blockY);
        GetBlockRequest request = new GetBlockRequest(blockId, username);
        Packet requestPacket = new Packet(request, address);

        transceiver.send(requestPacket);

        // Polls the receive buffer until the block arrives or the timeout expires.
        final long limit = System.currentTimeMillis() + timeout;

        while (System.currentTimeMillis() < limit) {
            // An interrupt ends the wait with InterruptedIOException and is kept on the thread.
            try { Thread.sleep(TIMER_SLEEP); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }
            Block block = buffer.popBlock(blockId);
            if (block != null)
                return block;
        }
        throw new SocketTimeoutException(); // Timeout
    }

    private class Runner implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // The deadline is taken before clean(), so time spent cleaning shortens the
                    // pause, and no sleep happens if cleaning took 10 ms or more.
                    final long sleeptimer = System.currentTimeMillis() + TIMER_SLEEP;

                    buffer.clean();

                    // Short pause before the next receive.
                    try {
                        long timestamp = System.currentTimeMillis();
                        if (timestamp < sleeptimer) {
                            Thread.sleep(Math.min(TIMER_SLEEP, sleeptimer - timestamp));
                        }
                    } catch (Exception e) {}

                    // A SocketTimeoutException from here falls to the outer catch and the loop
                    // starts again, which is what keeps clean() running while the server is
                    // silent.
                    Packet packet = transceiver.receive();

                    Type type = packet.getType();

                    // Packets of any other type are read and discarded.
                    if (type instanceof GetBlockResponse) {
                        GetBlockResponse response = (GetBlockResponse) packet.getType();
                        buffer.addBlock(response.getBlockId(), response.getBlock());
                    }

                    if (type instanceof ListStreamsResponse) {
                        ListStreamsResponse response = (ListStreamsResponse) packet.getType();
                        buffer.addStreamInfo(response.getStreams());
                    }

                } catch (Exception e) {}
            }
        }
    }

    /**
     * Buffers arrived blocks and streams.
     * Blocks and stream-entries will expire within the maxCacheAge.
     *
     * Cleaning is done by hand - by calling clean(). (Simple).
     */
    private static class ReceiveBuffer {

        /**
         * Bounds for the clamp in the constructor, whatever timeout the client was given.
         */
        private static final long MIN_MAXCACHEAGE = 1000; // ms
        private static final long MAX_MAXCACHEAGE = 10000; // ms

        private final long maxCacheAge;

        /**
         * Stream lists in arrival order; popStreams() takes from the front.
         */
        private final ArrayList<StreamsEntry> streamInfoQueue;
        /**
         * Holds one BlockEntry per key with its arrival time, used only for expiry; blockMap holds
         * the block under the same key, and every method changes both together.
         */
        private final ArrayList<BlockEntry> blockQueue;
        private final HashMap<String, Block> blockMap;

        public ReceiveBuffer(long maxCacheAge) {
            if (maxCacheAge < MIN_MAXCACHEAGE)
                maxCacheAge = MIN_MAXCACHEAGE;
            if (maxCacheAge > MAX_MAXCACHEAGE)
                maxCacheAge = MAX_MAXCACHEAGE;
            this.maxCacheAge = maxCacheAge;
            streamInfoQueue = new ArrayList<StreamsEntry>();
            blockQueue = new ArrayList<BlockEntry>();
            blockMap = new HashMap<String, Block>();
        }

        public void addStreamInfo(StreamInfo[] streams) {
            StreamsEntry entry = new StreamsEntry(streams, System.currentTimeMillis());
            synchronized (this) {
                streamInfoQueue.add(entry);
            }
        }

        public void addBlock(BlockId id, Block block) {
            String key = toKey(id);
            BlockEntry entry = new BlockEntry(key, System.currentTimeMillis());
            synchronized (this) {

                // Makes blocks queue unique (on BlockId-level).
                if (blockQueue.contains(entry)) {
                    // BlockEntry equality compares keys only, so this drops the older entry and
                    // the new one, added next, carries the fresh timestamp; the map put then
                    // replaces the old block.
                    blockQueue.remove(entry);
                }
                blockQueue.add(entry);
                blockMap.put(key, block);
            }
        }

        public StreamInfo[] popStreams() {
            synchronized (this) {
                if (streamInfoQueue.isEmpty()) {
                    return null;
                }
                return streamInfoQueue.remove(0).streams;
            }
        }

        public Block popBlock(BlockId id) {
            String key = toKey(id);
            synchronized (this) {
                Block block = blockMap.get(key);
                if (block == null) {
                    return null;
                }
                // The timestamp is irrelevant here because equals() looks only at the key.
                BlockEntry entry = new BlockEntry(key, 0);
                blockQueue.remove(entry);
                blockMap.remove(key);
                return block;
            }
        }

        /**
         * Removes every entry older than now minus maxCacheAge: with a cache age of 1000 ms, a
         * block stored at t=5000 is dropped by the first clean() after t=6000.
         */
        public void clean() {
            synchronized (this) {
                streamInfoQueue.removeAll(getStreamInfoDeletionList());
                ArrayList<BlockEntry> expiredBlocks = getBlockDeletionList();
                // Expired keys are removed from the map as well, so a block never outlives its
                // queue entry.
                blockQueue.removeAll(expiredBlocks);
                for (BlockEntry entry : expiredBlocks) {
                    blockMap.remove(entry.key);
                }
            }
        }

        private ArrayList<StreamsEntry> getStreamInfoDeletionList() {
            final long limit = System.currentTimeMillis() - maxCacheAge;
            ArrayList<StreamsEntry> list = new ArrayList<StreamsEntry>();
            for (StreamsEntry entry : this.streamInfoQueue) {
                if (entry.timestamp < limit) {
                    list.add(entry);
                }
            }
            return list;
        }

        private ArrayList<BlockEntry> getBlockDeletionList() {
            final long limit = System.currentTimeMillis() - maxCacheAge;
            ArrayList<BlockEntry> list = new ArrayList<BlockEntry>();
            for (BlockEntry entry : this.blockQueue) {
                if (entry.timestamp < limit) {
                    list.add(entry);
                }
            }
            return list;
        }

        /**
         * For stream "s", frame 3, x 1 and y 2 this gives "s(3,1,2)".
         */
        private static String toKey(BlockId id) {
            return id.getStream() + "(" + id.getFrame() + "," + id.getX() + "," + id.getY() + ")";
        }
    }

    private static class StreamsEntry {

        private final StreamInfo[] streams;
        private final long timestamp;

        public StreamsEntry(StreamInfo[] streams, long timestamp) {
            this.streams = streams;
            this.timestamp = timestamp;
        }
    }

    /**
     * Identity is the block key alone, which lets remove() and contains() find an entry by key
     * whatever its timestamp.
     */
    private static class BlockEntry {
        private final String key;
        private final long timestamp;

        public BlockEntry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BlockEntry)) {
                return false;
            }
            return key.equals(((BlockEntry) o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * Resolves the host and starts the receiver thread; the exceptions from address resolution and
     * socket creation pass straight to the caller.
     */
    public static StreamServiceClient bind(String host, int timeout, String username) throws SocketException, UnknownHostException {
        return new DefaultStreamServiceClient(host, timeout, username);
    }
}
