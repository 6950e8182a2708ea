/*
 * Checks MessageSerializer with the ki.types.ds messages. Each kind must survive serialize and
 * deserialize unchanged, and decoded values must keep equals and hashCode in step. A negative
 * array count or an unknown id must raise IOException.
 */
package ki.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import ki.types.ds.Block;
import ki.types.ds.BlockId;
import ki.types.ds.GetBlockRequest;
import ki.types.ds.GetBlockResponse;
import ki.types.ds.ListStreamsRequest;
import ki.types.ds.ListStreamsResponse;
import ki.types.ds.Pixel;
import ki.types.ds.StreamInfo;

public class MessageSerializerTest
{
	private final MessageSerializer serializer = new MessageSerializer(SerializerMap.SINGLETON);

	/**
	 * Places the bytes at offset 2 of a buffer with one spare byte after them, so the decode only
	 * succeeds if deserialize honours offset and length; 40 bytes become a 43-byte buffer, read
	 * from index 2 for 40 bytes.
	 */
	private Type roundTrip(Type message) throws IOException
	{
		byte[] bytes = serializer.serialize(message);
		byte[] framed = new byte[bytes.length + 3];
		System.arraycopy(bytes, 0, framed, 2, bytes.length);
		return serializer.deserialize(framed, 2, bytes.length);
	}

	@Test
	public void requestsAndResponsesRoundTrip() throws IOException
	{
		BlockId id = new BlockId("stream10", 2, 3, 4);
		Pixel[] pixels = new Pixel[256];
		for (int i = 0; i < pixels.length; i++)
		{
			// Across the 256 pixels, (byte) i and (byte) -i cover every byte value, negatives
			// included.
			pixels[i] = new Pixel((byte) i, (byte) -i, (byte) 7);
		}
		GetBlockResponse response = new GetBlockResponse(id, new Block(pixels));
		StreamInfo[] streams = { new StreamInfo("stream1", 100, 64, 48), new StreamInfo("stream11", 3, 4, 4) };

		// ListStreamsRequest has no fields, so only its type is checked.
		assertTrue(roundTrip(new ListStreamsRequest()) instanceof ListStreamsRequest);
		assertArrayEquals(streams, ((ListStreamsResponse) roundTrip(new ListStreamsResponse(streams))).getStreams());
		assertEquals(new GetBlockRequest(id, "test1"), roundTrip(new GetBlockRequest(id, "test1")));
		assertEquals(response, roundTrip(response));
		// A block of 256 pixels fits the Transceiver's 1436 bytes.
		assertTrue(serializer.serialize(response).length <= 1436);
	}

	@Test
	public void decodedValuesHashLikeTheirEquals() throws IOException
	{
		BlockId id = new BlockId("stream10", 2, 3, 4);
		Block block = new Block(new Pixel[] { new Pixel((byte) 1, (byte) 2, (byte) 3) });
		Type[] values = { id, new GetBlockRequest(id, "test1"), new GetBlockResponse(id, block) };
		HashSet<Object> set = new HashSet<Object>(Arrays.asList(values));
		set.add(block);

		for (Type value : values)
		{
			// contains hashes the decoded copy first, so the check passes only if the copy hashes
			// like the original as well as being equal to it.
			assertTrue(value.toString(), set.contains(roundTrip(value)));
		}
		assertTrue(set.contains(((GetBlockResponse) roundTrip(values[2])).getBlock()));
	}

	@Test
	public void negativeArraySizeAndUnknownIdAreRejected() throws IOException
	{
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		// A known id followed by a count of -1, which StreamInfo.Serializer.readArray rejects.
		PrimitiveTypeSerializer.writeString(ds, "ki.types.ds.ListStreamsResponse");
		PrimitiveTypeSerializer.writeInt32(ds, -1);
		ByteArrayOutputStream unknown = new ByteArrayOutputStream();
		PrimitiveTypeSerializer.writeString(new DataOutputStream(unknown), "ki.types.ds.Nothing");

		for (byte[] bytes : new byte[][] { bs.toByteArray(), unknown.toByteArray() })
		{
			try
			{
				serializer.deserialize(bytes, 0, bytes.length);
				// fail throws AssertionError, which the IOException catch does not swallow, so a
				// missing exception still fails the test.
				fail();
			}
			catch (IOException expected)
			{
			}
		}
	}
}
