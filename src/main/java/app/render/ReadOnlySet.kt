/*
 * Collection view over a mutable set: size, lookups, iteration, add and removals all act on
 * backing, so duplicates are ignored. addAll and removeIf throw UnsupportedOperationException, so
 * callers must insert or filter one element at a time.
 */
package app.render

import java.util.function.Predicate

class ReadOnlySet : MutableCollection<Any?> {
    val backing: MutableSet<Any?> = mutableSetOf()

    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun contains(element: Any?): Boolean = element in backing

    override fun containsAll(elements: Collection<Any?>): Boolean = backing.containsAll(elements)

    /**
     * Removing through this iterator also removes from backing.
     */
    override fun iterator(): MutableIterator<Any?> = backing.iterator()

    /**
     * Returns false when the element is already present.
     */
    override fun add(element: Any?): Boolean = backing.add(element)

    override fun addAll(elements: Collection<Any?>): Boolean =
        throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun clear() {
        backing.clear()
    }

    override fun remove(element: Any?): Boolean = backing.remove(element)

    override fun removeAll(elements: Collection<Any?>): Boolean = backing.removeAll(elements)

    override fun removeIf(predicate: Predicate<in Any?>): Boolean =
        throw UnsupportedOperationException("Operation is not supported for read-only collection")

    override fun retainAll(elements: Collection<Any?>): Boolean = backing.retainAll(elements)
}
