/*
 * Shows the client library in use. It binds a client to a host under a user name (localhost and
 * test1 by default), then lists that host's streams and prints them. It then fetches block (0,0,0)
 * of the first stream and prints its pixel count and first pixel. Any Exception is printed, and
 * the program still exits.
 */
package se.melsanor.cs._5dv147.a1.client;

import ki.types.ds.Block;
import ki.types.ds.Pixel;
import ki.types.ds.StreamInfo;

/**
 * Short example of the client library: lists the streams of a server and fetches one block.
 * Usage: ExampleClient [host] [username]
 */
public class ExampleClient {

    private static final int TIMEOUT = 1000;

    public static void printStreamInfo(StreamInfo[] streams) {
        for (StreamInfo si : streams) {
            System.out.println("  '" + si.getName() + "': "
                    + si.getLengthInFrames() + " frames of "
                    + si.getWidthInBlocks() + " x " + si.getHeightInBlocks() + " blocks");
        }
    }

    public static void main(String[] args) {
        try {
            String host = args.length > 0 ? args[0] : "localhost";
            String username = args.length > 1 ? args[1] : "test1";

            StreamServiceClient client = DefaultStreamServiceClient.bind(host, TIMEOUT, username);

            StreamInfo[] streams = client.listStreams();
            System.out.println("streams of '" + client.getHost() + "':");
            printStreamInfo(streams);

            // Uses the first listed stream; if the server lists none, streams[0] throws
            // ArrayIndexOutOfBoundsException, which the catch below prints.
            Block block = client.getBlock(streams[0].getName(), 0, 0, 0);
            Pixel[] pixels = block.getPixels();
            System.out.println("block (0,0,0) of '" + streams[0].getName() + "': " + pixels.length
                    + " pixels, first (" + pixels[0].getR() + "," + pixels[0].getG() + "," + pixels[0].getB() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client's receiver thread never ends on its own.
        System.exit(0);
    }
}
