/*
 * Reads and writes JsonArray as a plain list of JsonElement, described by JsonArrayDescriptor.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

object JsonArraySerializer : KSerializer<JsonArray> {
    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        // This call only makes decoding fail early with IllegalStateException when the decoder is
        // not a JSON decoder; its result is discarded.
        decoder.asJsonDecoder()
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        encoder.asJsonEncoder()
        // JsonArray is itself a List<JsonElement>, so it goes to the list serializer unchanged.
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
