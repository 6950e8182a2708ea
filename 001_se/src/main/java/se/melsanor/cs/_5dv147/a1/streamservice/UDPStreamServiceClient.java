/*
 * Client for a remote stream service that sends requests through a Transceiver to the host on
 * SERVERPORT and blocks the caller until a matching answer shows up or the timeout passes. A
 * daemon Runner thread receives incoming packets and files block and stream-list responses in a
 * ReceiveBuffer shared with callers. listStreams and getBlock poll that buffer every TIMER_SLEEP
 * ms. Buffered answers nobody collects are removed by the receiver's periodic clean once older
 * than the cache age. Instances come only from bind, which starts the receiver thread.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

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

public class UDPStreamServiceClient implements StreamService {
    public static final int SERVERPORT = 9999;

    /**
     * Poll interval for both request loops and the length of one receiver tick.
     */
    private static final long TIMER_SLEEP = 10; // milliseconds

    private final Transceiver transceiver;
    private final Node.Address address;
    private final String host;
    private final String username;
    /**
     * Shared by the receiver thread and caller threads; every access goes through the buffer's own
     * lock.
     */
    private final ReceiveBuffer buffer;
    /**
     * Per-call wait in milliseconds; the same value is handed to the Transceiver.
     */
    private final long timeout;

    /**
     * Requires a non-empty host, a timeout of at least 1 ms and a username known to UserDatabase,
     * otherwise it throws IllegalArgumentException before anything is opened.
     */
    private UDPStreamServiceClient(String host, int timeout, String username) throws SocketException, UnknownHostException {
        if (host.isEmpty()) throw new IllegalArgumentException();
        if (timeout < 1) throw new IllegalArgumentException();
        if (!UserDatabase.exists(username)) throw new IllegalArgumentException();

        // The address first, so a host that cannot be resolved leaves no socket open.
        this.address = new Node.Address(host, SERVERPORT);
        this.transceiver = new Transceiver(timeout);
        this.host = host;
        this.username = username;
        // Unclaimed answers live ten times the request timeout, clamped by ReceiveBuffer: timeout
        // 500 keeps them 5000 ms, timeout 50 gives 500, raised to 1000.
        this.buffer = new ReceiveBuffer(timeout*10);
        this.timeout = timeout;

        // The receiver thread must run before any request, or responses would never reach the
        // buffer. It is a daemon, so it does not keep the JVM alive after the client is no longer
        // used.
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
        // Send request
        ListStreamsRequest request = new ListStreamsRequest();
        Packet requestPacket = new Packet(request, address);
        transceiver.send(requestPacket);

        // Wait for response, which may be a response for the request
        long limit = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < limit) {
            // The interrupt flag is restored before throwing, so callers higher up can still see
            // the interrupt.
            try { Thread.sleep(TIMER_SLEEP); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }

            // Takes the oldest buffered listing, so any ListStreamsResponse counts, including one
            // that arrived for an earlier call.
            StreamInfo[] streams = buffer.popStreams();
            if (streams != null) return streams;
        }
        throw new SocketTimeoutException();
    }

    @Override
    public Block getBlock(String stream, int frame, int blockX, int blockY) throws IOException, SocketTimeoutException {
        // Send request
        BlockId blockId = new BlockId(stream, frame, blockX, blockY);
        GetBlockRequest request = new GetBlockRequest(blockId, username);
        Packet requestPacket = new Packet(request, address);
        transceiver.send(requestPacket);

        // Wait for response, which may be a response for the request
        long limit = System.currentTimeMillis() + timeout;
        // With timeout 200 this polls roughly 20 times, checking the buffer after each 10 ms
        // sleep.
        while (System.currentTimeMillis() < limit) {
            try { Thread.sleep(TIMER_SLEEP); } catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }

            // Only an answer whose stream, frame and coordinates match is taken; answers for other
            // blocks stay buffered for their own callers or until clean expires them.
            Block block = buffer.popBlock(blockId);
            if (block != null) return block;
        }
        throw new SocketTimeoutException();
    }

    /**
     * Loops forever; each iteration cleans the buffer, sleeps out the rest of the tick, then waits
     * in receive. Any exception ends only that iteration, so the thread keeps serving.
     */
    private class Runner implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // Create tic timer from the true computer clock
                    final long sleeptimer = System.currentTimeMillis() + TIMER_SLEEP;

                    // Do timer events
                    buffer.clean();

                    // Take a nap, keep the same tic timer
                    try {
                        long timestamp = System.currentTimeMillis();
                        if (timestamp < sleeptimer) {
                            // Math.min caps the nap at one tick even if the clock moved backwards.
                            Thread.sleep(Math.min(TIMER_SLEEP, (sleeptimer - timestamp)));
                        }
                    } catch (Exception e) {}

                    // Receive packet
                    Packet packet = transceiver.receive();
                    Type type = packet.getType();

                    // Examine packet type
                    if (type instanceof GetBlockResponse) {
                        GetBlockResponse response = (GetBlockResponse)packet.getType();
                        buffer.addBlock(response.getBlockId(), response.getBlock());
                    }
                    if (type instanceof ListStreamsResponse) {
                        ListStreamsResponse response = (ListStreamsResponse)packet.getType();
                        buffer.addStreamInfo(response.getStreams());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Holds stream listings in arrival order and block answers keyed by block id. blockQueue
     * tracks each key's arrival time in insertion order, while blockMap holds the block data, and
     * every public method locks the buffer.
     */
    private static class ReceiveBuffer {
        private static final long MIN_MAXCACHEAGE = 1000; // milliseconds
        private static final long MAX_MAXCACHEAGE = 10000; // milliseconds

        private final long maxCacheAge; // milliseconds
        private final ArrayList<StreamsEntry> streamInfoQueue;
        private final ArrayList<BlockEntry> blockQueue;
        private final HashMap<String, Block> blockMap;

        public ReceiveBuffer(long maxCacheAge) {
            // Out-of-range ages are clamped rather than rejected.
            if (maxCacheAge < MIN_MAXCACHEAGE) maxCacheAge = MIN_MAXCACHEAGE;
            if (maxCacheAge > MAX_MAXCACHEAGE) maxCacheAge = MAX_MAXCACHEAGE;

            this.maxCacheAge = maxCacheAge;

            this.streamInfoQueue = new ArrayList<>();
            this.blockQueue = new ArrayList<>();
            this.blockMap = new HashMap<>();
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
                // A repeat answer for the same key replaces the old one: the entry is moved to the
                // tail with a fresh timestamp, so its age restarts and only one entry per key
                // exists.
                if (blockQueue.contains(entry)) {
                    blockQueue.remove(entry); // Move key to tail by removing and readding it
                }
                blockQueue.add(entry);
                blockMap.put(key, block);
            }
        }

        public StreamInfo[] popStreams() {
            synchronized (this) {
                if (streamInfoQueue.isEmpty()) return null;

                // Removes and returns the oldest listing.
                return streamInfoQueue.remove(0).streams;
            }
        }

        public Block popBlock(BlockId id) {
            String key = toKey(id);

            synchronized (this) {
                Block block = blockMap.get(key);
                if (block == null) return null;

                // Remove block from map
                BlockEntry entry = new BlockEntry(key, 0); // Timestamp does not matter for object equality
                // Found by key alone, since BlockEntry equality ignores the timestamp.
                blockQueue.remove(entry);
                blockMap.remove(key);
                return block;
            }
        }

        /**
         * Drops entries older than maxCacheAge from both queues and the matching map keys. With
         * age 5000, an entry stamped at 1000 is kept at time 6000 (limit 1000 is not below it) and
         * removed at 6001.
         */
        public void clean() {
            synchronized (this) {
                streamInfoQueue.removeAll(getStreamInfoDeletionList());

                // The expired entries are collected first and then removed, which avoids changing
                // the list while iterating over it.
                ArrayList<BlockEntry> expired = getBlockDeletionList();
                blockQueue.removeAll(expired);
                for (BlockEntry entry : expired) blockMap.remove(entry.key);
            }
        }

        private ArrayList<StreamsEntry> getStreamInfoDeletionList() {
            long limit = System.currentTimeMillis() - maxCacheAge;
            ArrayList<StreamsEntry> list = new ArrayList<>();

            for (StreamsEntry entry : streamInfoQueue) {
                if (entry.timestamp < limit) list.add(entry);
            }
            return list;
        }

        private ArrayList<BlockEntry> getBlockDeletionList() {
            long limit = System.currentTimeMillis() - maxCacheAge;
            ArrayList<BlockEntry> list = new ArrayList<>();

            for (BlockEntry entry : blockQueue) {
                if (entry.timestamp < limit) list.add(entry);
            }
            return list;
        }

        /**
         * E.g. stream "a", frame 3, x 1, y 2 gives "a(3,1,2)".
         */
        private static String toKey(BlockId id) {
            return id.getStream() + "(" + id.getFrame() + "," + id.getX() + "," + id.getY() + ")";
        }
    }

    private static class StreamsEntry {
        private final StreamInfo[] streams;
        private final long timestamp; // milliseconds

        public StreamsEntry(StreamInfo[] streams, long timestamp) {
            this.streams = streams;
            this.timestamp = timestamp;
        }
    }

    /**
     * Equality and hash use only the key, so contains and remove find an entry regardless of when
     * it was stamped.
     */
    private static class BlockEntry {
        private final String key;
        private final long timestamp; // milliseconds

        public BlockEntry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BlockEntry)) return false;

            return key.equals(((BlockEntry)o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * Throws from address resolution or Transceiver creation, and starts the receiver thread on
     * success.
     */
    public static StreamService bind(String host, int timeout, String username) throws SocketException, UnknownHostException {
        return new UDPStreamServiceClient(host, timeout, username);
    }
}
