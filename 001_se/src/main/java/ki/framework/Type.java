package ki.framework;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A value that can be sent over the wire. Each type names itself by a serialization id, and its
 * Serializer turns it into bytes and back.
 */
public interface Type
{
	public String getSerializationId();

	public interface Serializer
	{
		public String getSerializationId();

		public byte[] serialize(Type data) throws IOException;

		public Type deserialize(byte[] data) throws IOException;

		public void serialize(Type data, DataOutputStream stream) throws IOException;

		public Type deserialize(DataInputStream stream) throws IOException;

		/**
		 * Lookup from serialization id to serializer.
		 */
		public interface Map
		{
			public Serializer getSerializer(String serializationId);
		}
	}
}
