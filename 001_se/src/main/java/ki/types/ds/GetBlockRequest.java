/*
 * Pairs a block key with a user name as a request value. It is turned into bytes by writing the
 * embedded BlockId fields followed by the user name string. The byte-array and stream entry points
 * all funnel into the static read and write, so the layout is defined in one place. Instances
 * compare by block key first, then by user name.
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

public class GetBlockRequest implements Type, Comparable<GetBlockRequest>
{
	private static final String SERIALIZATIONID = "ki.types.ds.GetBlockRequest";
	private final BlockId blockId;
	private final String username;

	/**
	 * Neither argument is checked; compareTo and equals dereference both fields, while hashCode
	 * uses Objects.hash, which accepts nulls.
	 */
	public GetBlockRequest(BlockId blockId, String username)
	{
		this.blockId = blockId;
		this.username = username;
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public BlockId getBlockId()
	{
		return this.blockId;
	}

	public String getUsername()
	{
		return this.username;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GetBlockRequest))
		{
			return false;
		}
		return this.compareTo((GetBlockRequest) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.blockId, this.username);
	}

	public int compareTo(GetBlockRequest rhs)
	{
		// Example: two requests for the same BlockId from "ann" and "bob" tie here and are decided
		// at the user name step, where "ann" sorts first.
		int blockIdCmp = this.blockId.compareTo(rhs.blockId);
		if (blockIdCmp != 0)
		{
			return blockIdCmp;
		}
		int usernameCmp = this.username.compareTo(rhs.username);
		if (usernameCmp != 0)
		{
			return usernameCmp;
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
			// A value that is not a GetBlockRequest fails this cast with ClassCastException before
			// anything is written.
			write((GetBlockRequest) data, ds);
			return bs.toByteArray();
		}

		public Type deserialize(byte[] data) throws IOException
		{
			ByteArrayInputStream bs = new ByteArrayInputStream(data);
			DataInputStream ds = new DataInputStream(bs);
			// Reads one request from the start of the array; any bytes after it are not examined.
			return read(ds);
		}

		public void serialize(Type data, DataOutputStream stream) throws IOException
		{
			write((GetBlockRequest) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		public static GetBlockRequest read(DataInputStream stream) throws IOException
		{
			// No tag or length separates the two parts: the user name starts right after the
			// BlockId's final int32, so the order here must match write.
			BlockId blockId = BlockId.Serializer.read(stream);
			String username = PrimitiveTypeSerializer.readString(stream);
			return new GetBlockRequest(blockId, username);
		}

		public static void write(GetBlockRequest data, DataOutputStream stream) throws IOException
		{
			BlockId.Serializer.write(data.blockId, stream);
			PrimitiveTypeSerializer.writeString(stream, data.username);
		}

		public static GetBlockRequest[] readArray(DataInputStream stream) throws IOException
		{
			// A negative count raises IOException and zero gives an empty array. The list grows as
			// requests are read, so nothing is allocated up front from the count.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			ArrayList<GetBlockRequest> data = new ArrayList<GetBlockRequest>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new GetBlockRequest[data.size()]);
		}

		public static void writeArray(GetBlockRequest[] data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (GetBlockRequest d : data)
			{
				write(d, stream);
			}
		}

	}
}
