/*
 * Produces synthetic blocks filled with one grey value computed from the frame and block
 * coordinates. The stream name plays no part, and the private constructor leaves SINGLETON as the
 * only instance.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import ki.types.ds.Block;
import ki.types.ds.Pixel;

public class ChecksumBlockAccessor implements BlockAccessor {

    public static final ChecksumBlockAccessor SINGLETON = new ChecksumBlockAccessor();

    private static final int NRPIXELSPERBLOCK = 256;

    private ChecksumBlockAccessor() {
    }

    @Override
    public Block getBlock(String stream, int frame, int x, int y) {
        return constructChecksumBlock(frame, x, y);
    }

    private static Block constructChecksumBlock(int frame, int x, int y) {
        int checksum = frame ^ x ^ y;
        // XOR-folds the four bytes of the checksum into one, and the cast keeps the low eight
        // bits; e.g. frame 5, x 1, y 0 gives checksum 4 and byte 4.
        byte b = (byte)((checksum >> 24) ^ (checksum >> 16) ^ (checksum >> 8) ^ checksum);

        Pixel pixel = new Pixel(b, b, b);
        Pixel[] pixels = new Pixel[NRPIXELSPERBLOCK];

        for (int i = 0; i < pixels.length; i++) {
            // All 256 slots reference the same Pixel object.
            pixels[i] = pixel;
        }

        return new Block(pixels);
    }
}
