/*
 * Describes JsonArray as a LIST whose every element is a JsonElement. It takes element lookups
 * from the descriptor of ListSerializer(JsonElementSerializer), while fixing its own name, kind
 * and flags.
 */
package app.json

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

internal object JsonArrayDescriptor : SerialDescriptor {
    private val delegate: SerialDescriptor = ListSerializer(JsonElementSerializer).descriptor

    override val serialName: String = "kotlinx.serialization.json.JsonArray"

    override val kind: SerialKind
        get() = StructureKind.LIST

    /**
     * A list descriptor reports one element slot, shared by every item.
     */
    override val elementsCount: Int
        get() = 1

    /**
     * Names are just the index as text, so index 3 is named "3".
     */
    override fun getElementName(index: Int): String { return index.toString() }

    override fun getElementIndex(name: String): Int { return delegate.getElementIndex(name) }

    override val annotations: List<Annotation>
        get() = emptyList()

    /**
     * The delegate is queried so that any index check it makes still applies, but the result is
     * always empty.
     */
    override fun getElementAnnotations(index: Int): List<Annotation> {
        delegate.getElementAnnotations(index)
        return emptyList()
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor { return delegate.getElementDescriptor(index) }

    override fun isElementOptional(index: Int): Boolean {
        delegate.isElementOptional(index)
        return false
    }

    override val isInline: Boolean
        get() = false

    override val isNullable: Boolean
        get() = false
}
