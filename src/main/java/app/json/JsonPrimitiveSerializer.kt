/*
 * Reads a JsonPrimitive by decoding one whole JSON element and rejecting anything else. It writes
 * one by routing JsonNull and literals to their own serializers.
 */
package app.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor = buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", i6.e_2.l) {}

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val decodeJsonElement: JsonElement = decoder.asJsonDecoder().decodeJsonElement()
        // An object or array here fails with a JsonDecodingException at position -1, which names
        // the element's class and carries its text.
        if (decodeJsonElement !is JsonPrimitive) {
            throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had " + decodeJsonElement::class, decodeJsonElement.toString())
        }
        return decodeJsonElement
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        encoder.asJsonEncoder()
        // JsonNull is checked first because it is a JsonPrimitive too. Every other value is cast
        // to JsonLiteral, so a different subtype would throw ClassCastException.
        if (value is JsonNull) {
            encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
        } else {
            encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
