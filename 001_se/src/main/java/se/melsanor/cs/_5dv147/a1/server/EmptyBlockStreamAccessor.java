package se.melsanor.cs._5dv147.a1.server;

import ki.types.ds.Block;
import ki.types.ds.Pixel;

public class EmptyBlockStreamAccessor implements StreamAccessor {
	
	public static final EmptyBlockStreamAccessor SINGLETON =
			new EmptyBlockStreamAccessor();
	
	/**
	 * NRPIXELSPERBLOCK is a compile-time constant, so it is already 256 here even though it is
	 * declared further down.
	 */
	private static final Block EMPTYBLOCK = constructEmptyBlock();
	
	private EmptyBlockStreamAccessor() {
		// Singleton
	}
	
	private static final int NRPIXELSPERBLOCK = 256;
	
	@Override
	public Block getBlock(int frame, int blockX, int blockY) {
		// Every call returns this same Block instance, whatever the coordinates.
		return EMPTYBLOCK;
	}
	
	private static Block constructEmptyBlock() {
		byte b = 0;
		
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
