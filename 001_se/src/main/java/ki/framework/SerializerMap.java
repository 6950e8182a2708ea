/*
 * Keeps one process-wide lookup table from serialization id strings to the serializer that reads
 * and writes that type. The private constructor fills the table once, keying each serializer by
 * the id it reports itself. After that, getSerializer is the only read path: a caller picks a
 * serializer by the id of a value it meets, then calls that serializer's serialize or deserialize
 * methods.
 */
package ki.framework;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import ki.types.ds.Block;
import ki.types.ds.BlockId;
import ki.types.ds.GetBlockRequest;
import ki.types.ds.GetBlockResponse;
import ki.types.ds.ListStreamsRequest;
import ki.types.ds.ListStreamsResponse;
import ki.types.ds.Pixel;
import ki.types.ds.StreamInfo;

public class SerializerMap implements Type.Serializer.Map
{
	/**
	 * Sole instance: the constructor is private, so the table is built once, when the class is
	 * initialised.
	 */
	public static final SerializerMap SINGLETON = new SerializerMap();
	private static final Logger LOGGER = Logger.getLogger(SerializerMap.class.getName());
	/**
	 * Filled only in the constructor and not changed afterwards within this class.
	 */
	private final HashMap<String, Type.Serializer> serializers;

	private SerializerMap()
	{
		this.serializers = new HashMap<String, Type.Serializer>();

		// Each key comes from the serializer itself, so a new type needs only its serializer added
		// here; if two serializers reported the same id, the later put would replace the earlier
		// one.
		Type.Serializer listStreamsRequestSerializer = new ListStreamsRequest.Serializer();
		this.serializers.put(listStreamsRequestSerializer.getSerializationId(), listStreamsRequestSerializer);
		Type.Serializer blockSerializer = new Block.Serializer();
		this.serializers.put(blockSerializer.getSerializationId(), blockSerializer);
		Type.Serializer getBlockResponseSerializer = new GetBlockResponse.Serializer();
		this.serializers.put(getBlockResponseSerializer.getSerializationId(), getBlockResponseSerializer);
		Type.Serializer listStreamsResponseSerializer = new ListStreamsResponse.Serializer();
		this.serializers.put(listStreamsResponseSerializer.getSerializationId(), listStreamsResponseSerializer);
		Type.Serializer getBlockRequestSerializer = new GetBlockRequest.Serializer();
		this.serializers.put(getBlockRequestSerializer.getSerializationId(), getBlockRequestSerializer);
		Type.Serializer pixelSerializer = new Pixel.Serializer();
		this.serializers.put(pixelSerializer.getSerializationId(), pixelSerializer);
		Type.Serializer streamInfoSerializer = new StreamInfo.Serializer();
		this.serializers.put(streamInfoSerializer.getSerializationId(), streamInfoSerializer);
		Type.Serializer blockIdSerializer = new BlockId.Serializer();
		this.serializers.put(blockIdSerializer.getSerializationId(), blockIdSerializer);

	}

	public Type.Serializer getSerializer(String serializationId)
	{
		// An unknown id, or null, is logged as a warning and yields null rather than an exception,
		// so callers must check the result.
		if (!this.serializers.containsKey(serializationId))
		{
			LOGGER.log(Level.WARNING, "unrecognized type: " + serializationId);
			return null;
		}
		return this.serializers.get(serializationId);
	}
}
