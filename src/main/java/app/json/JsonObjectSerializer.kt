/*
 * Reads and writes JsonObject as a map of String keys to JsonElement values, described by
 * JsonObjectDescriptor.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        // This fails with IllegalStateException for a non-JSON decoder before any map is read; the
        // returned decoder is not used.
        decoder.asJsonDecoder()
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize( encoder: Encoder, value: JsonObject) {
        encoder.asJsonEncoder()
        // JsonObject is itself a Map<String, JsonElement>, so it is written as is.
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}
