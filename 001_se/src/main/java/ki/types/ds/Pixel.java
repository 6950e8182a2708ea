/*
 * Holds one RGB colour as three signed bytes and gives it value equality and an ordering. The
 * serializer writes red, green, then blue as single bytes and reads them back in the same order.
 * Its array forms put a 32-bit count in front, so n pixels take 4 + 3n bytes.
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

/**
 * One pixel: red, green and blue, a byte each, so a pixel is three bytes on the wire.
 */
public class Pixel implements Type, Comparable<Pixel>
{
	private static final String SERIALIZATIONID = "ki.types.ds.Pixel";
	private final byte r;
	private final byte g;
	private final byte b;

	public Pixel(byte r, byte g, byte b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public byte getR()
	{
		return this.r;
	}

	public byte getG()
	{
		return this.g;
	}

	public byte getB()
	{
		return this.b;
	}

	/**
	 * Equality goes through compareTo, so two pixels are equal exactly when all three channels
	 * match, in line with hashCode.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Pixel))
		{
			return false;
		}
		return this.compareTo((Pixel) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.r, this.g, this.b);
	}

	/**
	 * Orders by red, then green, then blue.
	 */
	public int compareTo(Pixel rhs)
	{
		// Bytes compare as signed values: a channel of (byte) 200 is -56 and so sorts before a
		// channel of 10.
		if (this.r != rhs.r)
		{
			return this.r < rhs.r ? -1 : 1;
		}
		if (this.g != rhs.g)
		{
			return this.g < rhs.g ? -1 : 1;
		}
		if (this.b != rhs.b)
		{
			return this.b < rhs.b ? -1 : 1;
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
			write((Pixel) data, ds);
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
			write((Pixel) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		public static Pixel read(DataInputStream stream) throws IOException
		{
			byte r = PrimitiveTypeSerializer.readInt8(stream);
			byte g = PrimitiveTypeSerializer.readInt8(stream);
			byte b = PrimitiveTypeSerializer.readInt8(stream);
			return new Pixel(r, g, b);
		}

		public static void write(Pixel data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt8(stream, data.r);
			PrimitiveTypeSerializer.writeInt8(stream, data.g);
			PrimitiveTypeSerializer.writeInt8(stream, data.b);
		}

		/**
		 * A negative count is rejected and zero gives an empty array.
		 */
		public static Pixel[] readArray(DataInputStream stream) throws IOException
		{
			// The count is checked before any pixel is read; if the count is larger than the
			// pixels present, read fails partway with the stream's EOFException.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			// The list grows as pixels are read, so memory follows the pixels actually decoded,
			// not the count.
			ArrayList<Pixel> data = new ArrayList<Pixel>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new Pixel[data.size()]);
		}

		public static void writeArray(Pixel[] data, DataOutputStream stream) throws IOException
		{
			// Count first, then each pixel in index order, the layout readArray expects; two
			// pixels give 4 + 6 = 10 bytes.
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (Pixel d : data)
			{
				write(d, stream);
			}
		}

	}
}
