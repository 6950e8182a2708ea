/*
 * Defines the message that answers a ListStreamsRequest with an array of StreamInfo. Its body is
 * the array as StreamInfo.Serializer writes it, a 32-bit count then each entry, and reading builds
 * a new response from the decoded array.
 */
package ki.types.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import ki.framework.Type;

/**
 * The streams a server serves, in the order the server lists them.
 */
public class ListStreamsResponse implements Type
{
	private static final String SERIALIZATIONID = "ki.types.ds.ListStreamsResponse";
	private final StreamInfo[] streams;

	/**
	 * Stores a copy of the array, so later changes to the caller's array do not show here; the
	 * copy is shallow and shares the StreamInfo objects. A null array throws NullPointerException.
	 */
	public ListStreamsResponse(StreamInfo[] streams)
	{
		this.streams = streams.clone();
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	/**
	 * Returns a copy for the same reason, so callers cannot change the stored order.
	 */
	public StreamInfo[] getStreams()
	{
		return this.streams.clone();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ListStreamsResponse))
		{
			return false;
		}
		// Compares element by element in order, so the same streams in another order are not
		// equal.
		return Arrays.equals(this.streams, ((ListStreamsResponse) o).streams);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(this.streams);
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
			write((ListStreamsResponse) data, ds);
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
			write((ListStreamsResponse) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		/**
		 * The wire form is just the stream array, as written by StreamInfo.Serializer.writeArray.
		 */
		public static ListStreamsResponse read(DataInputStream stream) throws IOException
		{
			return new ListStreamsResponse(StreamInfo.Serializer.readArray(stream));
		}

		public static void write(ListStreamsResponse data, DataOutputStream stream) throws IOException
		{
			// Reads the field directly, without the copy that getStreams makes.
			StreamInfo.Serializer.writeArray(data.streams, stream);
		}

	}
}
