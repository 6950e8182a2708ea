/*
 * Carries the answer to a block fetch: a block key and the pixel block that goes with it. The
 * serializer writes the BlockId fields and then the Block's pixel array back to back. Each part is
 * delegated to its own type's static write, and both are read back in the same order. Ordering and
 * equality go by key, then by block contents.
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

public class GetBlockResponse implements Type, Comparable<GetBlockResponse>
{
	private static final String SERIALIZATIONID = "ki.types.ds.GetBlockResponse";
	private final BlockId blockId;
	private final Block block;

	/**
	 * Both references are stored as given. Block keeps its own copy of its pixel array, so later
	 * edits to the array it was built from do not change this response.
	 */
	public GetBlockResponse(BlockId blockId, Block block)
	{
		this.blockId = blockId;
		this.block = block;
	}

	public String getSerializationId()
	{
		return SERIALIZATIONID;
	}

	public BlockId getBlockId()
	{
		return this.blockId;
	}

	public Block getBlock()
	{
		return this.block;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GetBlockResponse))
		{
			return false;
		}
		return this.compareTo((GetBlockResponse) o) == 0;
	}

	@Override
	public int hashCode()
	{
		// Combines BlockId.hashCode with Block.hashCode, the latter being Arrays.hashCode over the
		// pixels.
		return Objects.hash(this.blockId, this.block);
	}

	public int compareTo(GetBlockResponse rhs)
	{
		// The blocks are compared only when the keys tie; then a shorter pixel array sorts first,
		// as Block.compareTo does.
		int blockIdCmp = this.blockId.compareTo(rhs.blockId);
		if (blockIdCmp != 0)
		{
			return blockIdCmp;
		}
		int blockCmp = this.block.compareTo(rhs.block);
		if (blockCmp != 0)
		{
			return blockCmp;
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
			// A value that is not a GetBlockResponse fails this cast with ClassCastException;
			// DataOutputStream does not buffer, so toByteArray needs no flush.
			write((GetBlockResponse) data, ds);
			return bs.toByteArray();
		}

		public Type deserialize(byte[] data) throws IOException
		{
			ByteArrayInputStream bs = new ByteArrayInputStream(data);
			DataInputStream ds = new DataInputStream(bs);
			// Reads one response from the start of the array; any bytes after it are not examined.
			return read(ds);
		}

		public void serialize(Type data, DataOutputStream stream) throws IOException
		{
			write((GetBlockResponse) data, stream);
		}

		public Type deserialize(DataInputStream stream) throws IOException
		{
			return read(stream);
		}

		public static GetBlockResponse read(DataInputStream stream) throws IOException
		{
			BlockId blockId = BlockId.Serializer.read(stream);
			// The block data begins directly after the key's final int32, so this read has to come
			// second, matching the order in write.
			Block block = Block.Serializer.read(stream);
			return new GetBlockResponse(blockId, block);
		}

		public static void write(GetBlockResponse data, DataOutputStream stream) throws IOException
		{
			BlockId.Serializer.write(data.blockId, stream);
			Block.Serializer.write(data.block, stream);
		}

		public static GetBlockResponse[] readArray(DataInputStream stream) throws IOException
		{
			// A negative count raises IOException and zero gives an empty array. The list grows
			// only as responses are actually read.
			int size = PrimitiveTypeSerializer.readInt32(stream);
			if (size < 0)
			{
				throw new IOException("invalid array size: " + size);
			}
			ArrayList<GetBlockResponse> data = new ArrayList<GetBlockResponse>();
			for (int i = 0; i < size; ++i)
			{
				data.add(read(stream));
			}
			return data.toArray(new GetBlockResponse[data.size()]);
		}

		public static void writeArray(GetBlockResponse[] data, DataOutputStream stream) throws IOException
		{
			PrimitiveTypeSerializer.writeInt32(stream, data.length);
			for (GetBlockResponse d : data)
			{
				write(d, stream);
			}
		}

	}
}
