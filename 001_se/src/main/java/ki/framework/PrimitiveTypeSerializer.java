package ki.framework;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Wire forms of the primitive values: big-endian integers, and strings as a 32-bit byte count
 * followed by their UTF-8 bytes.
 */
public final class PrimitiveTypeSerializer
{
	private PrimitiveTypeSerializer()
	{
	}

	public static byte readInt8(DataInputStream stream) throws IOException
	{
		return stream.readByte();
	}

	public static void writeInt8(DataOutputStream stream, byte value) throws IOException
	{
		stream.writeByte(value);
	}

	public static int readInt32(DataInputStream stream) throws IOException
	{
		return stream.readInt();
	}

	public static void writeInt32(DataOutputStream stream, int value) throws IOException
	{
		stream.writeInt(value);
	}

	/**
	 * A negative byte count is rejected; a count beyond the end of the stream fails with
	 * EOFException.
	 */
	public static String readString(DataInputStream stream) throws IOException
	{
		int size = readInt32(stream);
		if (size < 0)
		{
			throw new IOException("invalid string size: " + size);
		}
		byte[] bytes = new byte[size];
		stream.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static void writeString(DataOutputStream stream, String value) throws IOException
	{
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeInt32(stream, bytes.length);
		stream.write(bytes);
	}
}
