/*
 * Describes a stream by name, length in frames and frame size in blocks, and carries that
 * description over the wire. The serializer writes the name as a length-prefixed UTF-8 string and
 * the three counts as 32-bit big-endian ints, in that fixed order. The array forms prefix a 32-bit
 * count, which ListStreamsResponse uses for its whole body.
 */
package ki.types.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import ki.framework.PrimitiveTypeSerializer;
import ki.framework.Type;

/**
 * Describes one stream: its name, its length in frames and a frame's width and height in blocks.
 */
public class StreamInfo implements Type
{
	private static final String SERIALIZATIONID = "ki.types.ds.StreamInfo";
	private final String name;
	private final int lengthInFrames;
	private final int widthInBlocks;
	private final int heightInBlocks;

	/**
	 * Stores the values as given, without range checks; a null name later throws
	 * NullPointerException in equals, hashCode and write.
	 */
	public StreamInfo(String name, int lengthInFrames, int widthInBlocks, int heightInBlocks)
	{
		this.name = name;
		this.lengthInFrames = lengthInFrames;
		this.widthInBlocks = widthInBlocks;
		this.heightInBlocks = heightInBlocks;
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public String getName()
	{
		return this.name;
	}

	public int getLengthInFrames()
	{
		return this.lengthInFrames;
	}

	public int getWidthInBlocks()
	{
		return this.widthInBlocks;
	}

	public int getHeightInBlocks()
	{
		return this.heightInBlocks;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof StreamInfo))
		{
			return false;
		}
		StreamInfo rhs = (StreamInfo) o;
		// All four fields must match, and the name is compared by content.
		return this.name.equals(rhs.name)
				&& this.lengthInFrames == rhs.lengthInFrames
				&& this.widthInBlocks == rhs.widthInBlocks
				&& this.heightInBlocks == rhs.heightInBlocks;
	}

	@Override
	public int hashCode()
	{
		// Hashes the name alone; equal values have equal names, so this stays consistent with
		// equals, and only streams that share a name but differ in their counts collide.
		return this.name.hashCode();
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
			write((StreamInfo) data, ds);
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
			write((StreamInfo) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		/**
		 * The name string, then length, width and height as 32-bit ints, the order write uses.
		 */
		public static StreamInfo read(DataInputStream stream) throws IOException
		{
			String name = PrimitiveTypeSerializer.readString(stream);
			int lengthInFrames = PrimitiveTypeSerializer.readInt32(stream);
			int widthInBlocks = PrimitiveTypeSerializer.readInt32(stream);
			int heightInBlocks = PrimitiveTypeSerializer.readInt32(stream);
			return new StreamInfo(name, lengthInFrames, widthInBlocks, heightInBlocks);
		}

		public static void write(StreamInfo data, DataOutputStream stream) throws IOException
		{
			// A name of "ab" with 100 frames of 64 x 48 blocks takes 4 + 2 bytes for the name and
			// 12 for the ints, 18 bytes in all.
			PrimitiveTypeSerializer.writeString(stream, data.name);
			PrimitiveTypeSerializer.writeInt32(stream, data.lengthInFrames);
			PrimitiveTypeSerializer.writeInt32(stream, data.widthInBlocks);
			PrimitiveTypeSerializer.writeInt32(stream, data.heightInBlocks);
		}

		/**
		 * A negative count is rejected and zero gives an empty array.
		 */
		public static StreamInfo[] readArray(DataInputStream stream) throws IOException
		{
			// Each entry is read in full before the next, so a stream that ends early fails with
			// an IOException from the entry that was cut off.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			ArrayList<StreamInfo> data = new ArrayList<StreamInfo>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new StreamInfo[data.size()]);
		}

		public static void writeArray(StreamInfo[] data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (StreamInfo d : data)
			{
				write(d, stream);
			}
		}

	}
}
