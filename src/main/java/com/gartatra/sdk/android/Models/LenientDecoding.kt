package com.gartatra.sdk.android.Models

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Lenient decoder for [ProjectSettings].
 *
 * This walks the settings JSON, drops values for any unknown enum case according to the
 * generated enum descriptors, and decodes the sanitized tree. If the walk drops the whole
 * tree, the original element is decoded instead.
 */
internal fun Json.decodeProjectSettingsLenient(element: JsonElement): ProjectSettings =
    decodeFromJsonElement(
        ProjectSettings.serializer(),
        dropUnknownEnums(element, ProjectSettings.serializer().descriptor) ?: element,
    )

/**
 * Walks [element] using [descriptor] to find enum fields. An unknown enum case yields null.
 * An object key whose value is dropped is left out when the field is optional; for a
 * required field the whole object is dropped. Keys unknown to the descriptor are kept, and
 * list items that are dropped are left out of the list.
 */
private fun dropUnknownEnums(
    element: JsonElement,
    descriptor: SerialDescriptor,
): JsonElement? {
    return when (descriptor.kind) {
        SerialKind.ENUM -> {
            // JSON null passes through unchanged. A number, boolean, object or string outside the
            // enum's names counts as unknown.
            if (element !is JsonNull &&
                (
                    element !is JsonPrimitive ||
                        !element.isString ||
                        element.content !in descriptor.elementNames
                )
            ) {
                null
            } else {
                element
            }
        }

        StructureKind.CLASS -> {
            (element as? JsonObject)?.let { obj ->
                val kept = LinkedHashMap<String, JsonElement>()
                obj.entries.forEach { (key, value) ->
                    val index = descriptor.getElementIndex(key)
                    when {
                        // -3: key is not an element of the descriptor
                        index == -3 -> kept[key] = value
                        else -> {
                            val sanitized = dropUnknownEnums(value, descriptor.getElementDescriptor(index))
                            when {
                                sanitized != null -> kept[key] = sanitized
                                // A bad value in an optional field is left out so its default
                                // applies. A bad value in a required field drops the whole object.
                                descriptor.isElementOptional(index) -> Unit
                                else -> return null
                            }
                        }
                    }
                }
                // LinkedHashMap keeps the surviving keys in their original order.
                JsonObject(kept)
            } ?: element
        }

        // Element 0 of a list descriptor describes every item. Three items with one unknown case
        // become a two-item list.
        StructureKind.LIST -> {
            (element as? JsonArray)?.let { arr ->
                JsonArray(
                    arr.mapNotNull { dropUnknownEnums(it, descriptor.getElementDescriptor(0)) },
                )
            } ?: element
        }

        else -> {
            // Maps and primitives are not walked, so enums inside a map are never checked.
            element
        }
    }
}
