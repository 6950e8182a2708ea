/*
 * Defines the request message for a server's stream list, which carries no data. Its serializer
 * writes nothing and reads back a fresh instance, so on the wire the message is only the
 * serialization id that MessageSerializer puts in front.
 */
package ki.types.ds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ki.framework.Type;

/**
 * Asks a server for the streams it serves. It has no fields, so its own bytes are empty.
 */
public class ListStreamsRequest implements Type
{
	private static final String SERIALIZATIONID = "ki.types.ds.ListStreamsRequest";

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	/**
	 * Every ListStreamsRequest equals every other, since there are no fields to compare; hashCode
	 * is a constant for the same reason, so equal objects always hash alike.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o instanceof ListStreamsRequest;
	}

	@Override
	public int hashCode()
	{
		return SERIALIZATIONID.hashCode();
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
			write((ListStreamsRequest) data, ds);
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
			write((ListStreamsRequest) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		/**
		 * Consumes no bytes, matching write, so the stream is left where the message ends.
		 */
		public static ListStreamsRequest read(DataInputStream stream) throws IOException
		{
			return new ListStreamsRequest();
		}

		public static void write(ListStreamsRequest data, DataOutputStream stream) throws IOException
		{
		}

	}
}
