/*
 * Holds a fixed sequence of pixels as an immutable value and converts it to and from a binary
 * stream. The nested serializer writes a block as nothing more than a Pixel array. Its array
 * helpers put an int32 count in front of a run of blocks. GetBlockResponse calls read and write
 * directly to embed a block inside its own record.
 */
package ki.types.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ki.framework.PrimitiveTypeSerializer;
import ki.framework.Type;

public class Block implements Type, Comparable<Block>
{
	private static final String SERIALIZATIONID = "ki.types.ds.Block";
	private final Pixel[] pixels;

	public Block(Pixel[] pixels)
	{
		// Array clone is shallow: later changes to the caller's array do not reach this block, but
		// the Pixel objects themselves are shared.
		this.pixels = pixels.clone();
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public Pixel[] getPixels()
	{
		// Returns a fresh copy, so callers cannot replace or reorder this block's pixels.
		return this.pixels.clone();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Block))
		{
			return false;
		}
		return this.compareTo((Block) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(this.pixels);
	}

	/**
	 * Orders by length first, then pixel by pixel. For example, a 2-pixel block sorts before any
	 * 3-pixel block whatever its contents, and two blocks of equal length are decided at their
	 * first differing pixel.
	 */
	public int compareTo(Block rhs)
	{
		if (this.pixels.length != rhs.pixels.length)
		{
			return this.pixels.length < rhs.pixels.length ? -1 : 1;
		}
		int count = this.pixels.length;
		for (int i = 0; i < count; ++i)
		{
			int pixelCmp = this.pixels[i].compareTo(rhs.pixels[i]);
			if (pixelCmp != 0)
			{
				return pixelCmp;
			}
		}
		return 0;
	}

	public static class Serializer implements Type.Serializer
	{
		public String getSerializationId()
		{
			return SERIALIZATIONID;
		}

		public byte[] serialize(Type data) throws IOException
		{
			// DataOutputStream writes straight through to the byte buffer, so toByteArray sees
			// every byte without a flush.
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bs);
			// A value that is not a Block fails this cast with ClassCastException before anything
			// is written.
			write((Block) data, ds);
			return bs.toByteArray();
		}

		public Type deserialize(byte[] data) throws IOException
		{
			ByteArrayInputStream bs = new ByteArrayInputStream(data);
			DataInputStream ds = new DataInputStream(bs);
			return read(ds);
		}

		public void serialize(Type data, DataOutputStream stream) throws IOException
		{
			write((Block) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		public static Block read(DataInputStream stream) throws IOException
		{
			Pixel[] pixels = Pixel.Serializer.readArray(stream);
			return new Block(pixels);
		}

		public static void write(Block data, DataOutputStream stream) throws IOException
		{
			Pixel.Serializer.writeArray(data.pixels, stream);
		}

		public static Block[] readArray(DataInputStream stream) throws IOException
		{
			// A negative count raises IOException, and zero yields an empty array. The list grows
			// as elements are read, so no storage is reserved up front for a count taken from
			// input.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			ArrayList<Block> data = new ArrayList<Block>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new Block[data.size()]);
		}

		public static void writeArray(Block[] data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (Block d : data)
			{
				write(d, stream);
			}
		}

	}
}
