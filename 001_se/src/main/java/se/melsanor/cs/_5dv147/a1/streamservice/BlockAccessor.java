/*
 * Contract for fetching one block of a named stream by frame and block coordinates.
 */
package se.melsanor.cs._5dv147.a1.streamservice;

import ki.types.ds.Block;

public interface BlockAccessor {
    Block getBlock(String stream, int frame, int x, int y);
}
