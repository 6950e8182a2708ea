/*
 * Identifies one block by stream name, frame number and x/y position, and serializes that key in a
 * fixed field order. GetBlockRequest and GetBlockResponse embed it by calling this serializer's
 * read and write directly, so its wire layout is part of theirs. Equality, hashing and ordering
 * all use the same four fields.
 */
package ki.types.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import ki.framework.PrimitiveTypeSerializer;
import ki.framework.Type;

public class BlockId implements Type, Comparable<BlockId>
{
	private static final String SERIALIZATIONID = "ki.types.ds.BlockId";
	private final String stream;
	private final int frame;
	private final int x;
	private final int y;

	/**
	 * No argument is checked; compareTo, and so equals, needs a non-null stream, while hashCode
	 * would accept null.
	 */
	public BlockId(String stream, int frame, int x, int y)
	{
		this.stream = stream;
		this.frame = frame;
		this.x = x;
		this.y = y;
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public String getStream()
	{
		return this.stream;
	}

	public int getFrame()
	{
		return this.frame;
	}

	public int getX()
	{
		return this.x;
	}

	public int getY()
	{
		return this.y;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof BlockId))
		{
			return false;
		}
		return this.compareTo((BlockId) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.stream, this.frame, this.x, this.y);
	}

	/**
	 * Sorts by stream name (String.compareTo, by UTF-16 code units), then frame, then x, then y.
	 * For example, ("a",9,0,0) precedes ("b",0,0,0), and ("a",2,0,5) precedes ("a",2,1,0) because
	 * x is 0 against 1.
	 */
	public int compareTo(BlockId rhs)
	{
		int streamCmp = this.stream.compareTo(rhs.stream);
		if (streamCmp != 0)
		{
			return streamCmp;
		}
		if (this.frame != rhs.frame)
		{
			// Comparing with < rather than subtracting keeps extreme values right:
			// Integer.MIN_VALUE - 1 would overflow to a positive number and wrongly rank MIN_VALUE
			// above 1.
			return this.frame < rhs.frame ? -1 : 1;
		}
		if (this.x != rhs.x)
		{
			return this.x < rhs.x ? -1 : 1;
		}
		if (this.y != rhs.y)
		{
			return this.y < rhs.y ? -1 : 1;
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
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bs);
			// A value that is not a BlockId fails this cast with ClassCastException;
			// DataOutputStream does not buffer, so no flush is needed before toByteArray.
			write((BlockId) data, ds);
			return bs.toByteArray();
		}

		public Type deserialize(byte[] data) throws IOException
		{
			ByteArrayInputStream bs = new ByteArrayInputStream(data);
			DataInputStream ds = new DataInputStream(bs);
			// Reads one key from the start of the array; any bytes after it are not examined.
			return read(ds);
		}

		public void serialize(Type data, DataOutputStream stream) throws IOException
		{
			write((BlockId) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		public static BlockId read(DataInputStream stream) throws IOException
		{
			// Fields are read in exactly the order write emits them. Changing either order alone
			// breaks decoding of BlockIds and of every record that embeds one.
			String streamName = PrimitiveTypeSerializer.readString(stream);
			int frame = PrimitiveTypeSerializer.readInt32(stream);
			int x = PrimitiveTypeSerializer.readInt32(stream);
			int y = PrimitiveTypeSerializer.readInt32(stream);
			return new BlockId(streamName, frame, x, y);
		}

		public static void write(BlockId data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeString(stream, data.stream);
			PrimitiveTypeSerializer.writeInt32(stream, data.frame);
			PrimitiveTypeSerializer.writeInt32(stream, data.x);
			PrimitiveTypeSerializer.writeInt32(stream, data.y);
		}

		public static BlockId[] readArray(DataInputStream stream) throws IOException
		{
			// The count is a signed int32: a negative value raises IOException before any element
			// is read, and zero gives an empty array.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			ArrayList<BlockId> data = new ArrayList<BlockId>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new BlockId[data.size()]);
		}

		public static void writeArray(BlockId[] data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (BlockId d : data)
			{
				write(d, stream);
			}
		}

	}
}
