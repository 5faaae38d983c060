/*
 * Walks one backing source element by element, with a kind code deciding how the source is cast,
 * bounded and read. The secondary constructors set the code for object, float and double arrays
 * and for a SerialDescriptor, whose element names are yielded in index order. Short, long, int and
 * byte arrays come out as their unsigned counterparts, and removal is refused for every kind.
 */
package app.collections

import kotlinx.serialization.descriptors.SerialDescriptor

// kind selects the type of the backing source
internal class ArrayIterator(private val source: Any, private val kind: Int) : Iterator<Any?> {

    /**
     * For array and list kinds, this is the index of the next element; for the descriptor kind, it
     * is how many names remain.
     */
    private var position: Int = 0

    constructor(array: Array<Any?>) : this(array as Any, 8)
    constructor(array: FloatArray) : this(array as Any, 7)
    constructor(array: DoubleArray) : this(array as Any, 6)
    constructor(array: SerialDescriptor) : this(array as Any, 0) {
        // Counts down the element names still to visit
        position = array.elementsCount
    }

    override fun hasNext() = when (kind) {
        // The descriptor kind ends when the countdown reaches zero, while all other kinds compare
        // a rising index with the size.
        0 -> position > 0
        7 -> position < (source as FloatArray).size
        6 -> position < (source as DoubleArray).size
        5 -> position < (source as List<*>).size
        4 -> position < (source as ShortArray).size
        3 -> position < (source as LongArray).size
        2 -> position < (source as IntArray).size
        1 -> position < (source as ByteArray).size
        else -> position < (source as Array<*>).size
    }

    override fun next(): Any? = when (kind) {
        0 -> {
            // Reads front to back by counting down. With 3 elements, successive calls read names 0, 1,
            // 2 while position falls from 3 to 0.
            val i = position--
            (source as SerialDescriptor).getElementName(source.elementsCount - i)
        }
        // position++ has already advanced when the read fails, so the catch steps it back and
        // leaves it at the size, and every later call fails the same way. Example: with size 2 and
        // position 2, the call reads index 2, throws, and position goes from 3 back to 2.
        7 -> try {
            (source as FloatArray)[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            position--
            throw NoSuchElementException(e.message)
        }
        6 -> try {
            (source as DoubleArray)[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            position--
            throw NoSuchElementException(e.message)
        }
        5 -> {
            if (!hasNext()) throw NoSuchElementException()
            (source as List<*>)[position++]
        }
        // Bounds are checked before incrementing, so a failed call leaves position unchanged and
        // reports the offending index. Values are reinterpreted as unsigned, so a short of -1
        // yields 65535.
        4 -> {
            if (position >= (source as ShortArray).size) throw NoSuchElementException(position.toString())
            source[position++].toUShort()
        }
        3 -> {
            if (position >= (source as LongArray).size) throw NoSuchElementException(position.toString())
            source[position++].toULong()
        }
        2 -> {
            if (position >= (source as IntArray).size) throw NoSuchElementException(position.toString())
            source[position++].toUInt()
        }
        // A byte of -1 yields 255, and an int of -1 above yields 4294967295.
        1 -> {
            if (position >= (source as ByteArray).size) throw NoSuchElementException(position.toString())
            source[position++].toUByte()
        }
        else -> try {
            (source as Array<*>)[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            position--
            throw NoSuchElementException(e.message)
        }
    }

    /**
     * This is not part of Kotlin's read-only Iterator, and every kind throws the same
     * UnsupportedOperationException.
     */
    fun remove() {
        when (kind) {
            0 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            7 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            6 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            5 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            4 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            3 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            2 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
