/*
 * Describes JsonObject as a MAP from String keys to JsonElement values. It forwards element
 * lookups to the descriptor of MapSerializer(String.serializer(), JsonElementSerializer), while
 * fixing its own name, kind and flags.
 */
package app.json

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

internal object JsonObjectDescriptor : SerialDescriptor {
    private val delegate: SerialDescriptor = MapSerializer(String.serializer(), JsonElementSerializer).descriptor

    override val serialName: String = "kotlinx.serialization.json.JsonObject"

    override val kind: SerialKind
        get() = StructureKind.MAP

    /**
     * A map descriptor reports two element slots: the key and the value.
     */
    override val elementsCount: Int
        get() = 2

    override fun getElementName(index: Int): String { return index.toString() }

    override fun getElementIndex(name: String): Int { return delegate.getElementIndex(name) }

    override val annotations: List<Annotation>
        get() = emptyList()

    /**
     * The delegate is queried for any index check it makes, but the annotations returned are
     * always empty.
     */
    override fun getElementAnnotations(index: Int): List<Annotation> {
        delegate.getElementAnnotations(index)
        return emptyList()
    }

    /**
     * For this delegate, index 0 gives the String key descriptor and index 1 gives the JsonElement
     * value descriptor.
     */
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
