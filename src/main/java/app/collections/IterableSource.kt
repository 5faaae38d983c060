/*
 * Builds a fresh iterator over the source on each call, using ArrayIterator for descriptors and
 * for float or double arrays. Its kind codes differ from ArrayIterator's, and kind 6 invokes a
 * function, then yields IndexedValue pairs.
 */
package app.collections

import kotlinx.serialization.descriptors.SerialDescriptor

// kind selects the type of the backing source
internal class IterableSource(private val source: Any, private val kind: Int) : Iterable<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> ArrayIterator(source as SerialDescriptor)
        1 -> (source as Array<*>).iterator()
        2 -> (source as IntArray).iterator()
        3 -> (source as LongArray).iterator()
        4 -> ArrayIterator(source as FloatArray)
        5 -> ArrayIterator(source as DoubleArray)
        6 -> (source as () -> Iterator<*>).invoke().withIndex()
        else -> (source as Sequence<*>).iterator()
    }
}
