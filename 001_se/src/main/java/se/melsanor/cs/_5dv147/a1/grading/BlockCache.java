/*
 * Maps a (frame, blockX, blockY) triple to a fetched block through a string key. Adding the same
 * triple again replaces the entry, and get returns null for triples never added.
 */
package se.melsanor.cs._5dv147.a1.grading;

import java.util.HashMap;

import ki.types.ds.Block;

public class BlockCache {
	
	private final HashMap<String, Block> map;

	public BlockCache() {
		map = new HashMap<>();
	}
	
	/**
	 * The commas keep keys distinct: (1,23,4) becomes "1,23,4" while (12,3,4) becomes "12,3,4".
	 */
	private static String getId(int frame, int blockX, int blockY) {
		return frame + "," + blockX + "," + blockY;
	}

	public void add(int frame, int blockX, int blockY, Block block) {
		map.put(getId(frame, blockX, blockY), block);
	}

	public Block get(int frame, int blockX, int blockY) {
		return map.get(getId(frame, blockX, blockY));
	}

	public int size() {
		return map.size();
	}
	
}
