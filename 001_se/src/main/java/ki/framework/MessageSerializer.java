package ki.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Turns a message into bytes and back. A message is the serialization id of its type, followed
 * by the bytes that the type's own serializer writes.
 */
public class MessageSerializer
{
	private final Type.Serializer.Map serializers;

	public MessageSerializer(Type.Serializer.Map serializers)
	{
		this.serializers = serializers;
	}

	public byte[] serialize(Type data) throws IOException
	{
		Type.Serializer serializer = getSerializer(data.getSerializationId());
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		PrimitiveTypeSerializer.writeString(ds, data.getSerializationId());
		serializer.serialize(data, ds);
		ds.flush();
		return bs.toByteArray();
	}

	public Type deserialize(byte[] data, int offset, int length) throws IOException
	{
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(data, offset, length));
		String serializationId = PrimitiveTypeSerializer.readString(ds);
		return getSerializer(serializationId).deserialize(ds);
	}

	/**
	 * An id that the map does not know fails with IOException.
	 */
	private Type.Serializer getSerializer(String serializationId) throws IOException
	{
		Type.Serializer serializer = this.serializers.getSerializer(serializationId);
		if (serializer == null)
		{
			throw new IOException("unknown type: " + serializationId);
		}
		return serializer;
	}
}
