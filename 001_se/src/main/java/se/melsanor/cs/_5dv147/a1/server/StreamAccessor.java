/*
 * Supplies the block at a frame and block position of one stream.
 */
package se.melsanor.cs._5dv147.a1.server;

import ki.types.ds.Block;

public interface StreamAccessor {
	public abstract Block getBlock(int frame, int blockX, int blockY);
}
