package se.melsanor.cs._5dv147.a1.server;

import ki.types.ds.Block;
import ki.types.ds.Pixel;

/**
 * Every block is one uniform grey whose value comes from frame and block coordinates, so swapping
 * blockX and blockY yields the same block.
 */
public class ChecksumBlockStreamAccessor implements StreamAccessor {
	
	public static final ChecksumBlockStreamAccessor SINGLETON =
			new ChecksumBlockStreamAccessor();
	
	private ChecksumBlockStreamAccessor() {
		// Singleton
	}
	
	private static final int NRPIXELSPERBLOCK = 256;
	
	@Override
	public Block getBlock(int frame, int blockX, int blockY) {
		return constructChecksumBlock(frame, blockX, blockY);
	}
	
	private static Block constructChecksumBlock(int frame, int blockX, int blockY) {
		// Combine the three input ints into a single int
		int checksum = frame ^ blockX ^ blockY;

		// Fold the four bytes of the int into a single byte
		byte b = (byte) (checksum >> 24 ^ checksum >> 16 ^ checksum >> 8 ^ checksum);
		
		// Construct a pixel with the byte
		Pixel pixel = new Pixel(b, b, b);
		
		// Fill the array with the pixel
		Pixel[] pixels = new Pixel[NRPIXELSPERBLOCK];
		for (int i = 0; i < pixels.length; ++i) {
			pixels[i] = pixel;
		}
		
		// Move the array into a block and return
		return new Block(pixels);
	}
}
