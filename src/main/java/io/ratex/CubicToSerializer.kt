/*
 * Converts a cubic curve segment to and from a serialized object with six Double fields: x1, y1,
 * x2, y2, x and y. The descriptor fixes each field's index. The same indexes set the encoding
 * order, pick the branch when decoding and choose each field's bit in a seen mask. Decoding either
 * reads all six in order, when the decoder allows sequential reads, or loops over the indexes the
 * decoder reports. Any field whose bit is still unset is named in a MissingFieldException, so
 * incomplete input throws instead of returning a curve.
 */
package io.ratex

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

/** Serializer for CubicTo: all six coordinates are required. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CubicToSerializer : GeneratedSerializer<CubicTo> {
    /**
     * Element order defines indexes 0 to 5. Serialize, deserialize and the seen bits (1 shl index)
     * all rely on it, so reordering these lines changes the layout that is written and read.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CubicTo") {
        element<Double>("x1")
        element<Double>("y1")
        element<Double>("x2")
        element<Double>("y2")
        element<Double>("x")
        element<Double>("y")
    }

    /**
     * One Double serializer per descriptor element, in the same order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val double = Double.serializer()
        return arrayOf(double, double, double, double, double, double)
    }

    override fun serialize(encoder: Encoder, value: CubicTo) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.x1)
            encodeDoubleElement(descriptor, 1, value.y1)
            encodeDoubleElement(descriptor, 2, value.x2)
            encodeDoubleElement(descriptor, 3, value.y2)
            encodeDoubleElement(descriptor, 4, value.x)
            encodeDoubleElement(descriptor, 5, value.y)
        }
    }

    override fun deserialize(decoder: Decoder): CubicTo {
        var x1 = 0.0
        var y1 = 0.0
        var x2 = 0.0
        var y2 = 0.0
        var x = 0.0
        var y = 0.0
        // Bit mask of the fields that were read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the elements arrive in descriptor order, so all six are read
            // directly and every bit is set at once.
            if (decodeSequentially()) {
                x1 = decodeDoubleElement(descriptor, 0)
                y1 = decodeDoubleElement(descriptor, 1)
                x2 = decodeDoubleElement(descriptor, 2)
                y2 = decodeDoubleElement(descriptor, 3)
                x = decodeDoubleElement(descriptor, 4)
                y = decodeDoubleElement(descriptor, 5)
                seen = 0x3f
            } else {
                while (true) {
                    // Each reported index stores its value and sets bit 1 shl index. A repeated
                    // field overwrites its earlier value.
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> { x1 = decodeDoubleElement(descriptor, 0); seen = seen or 0x01 }
                        1 -> { y1 = decodeDoubleElement(descriptor, 1); seen = seen or 0x02 }
                        2 -> { x2 = decodeDoubleElement(descriptor, 2); seen = seen or 0x04 }
                        3 -> { y2 = decodeDoubleElement(descriptor, 3); seen = seen or 0x08 }
                        4 -> { x = decodeDoubleElement(descriptor, 4); seen = seen or 0x10 }
                        5 -> { y = decodeDoubleElement(descriptor, 5); seen = seen or 0x20 }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
        }
        // Worked case: input with only x1, y1, x and y gives seen = 0x01 or 0x02 or 0x10 or 0x20 =
        // 0x33. Indexes 2 and 3 are unset, so the exception names x2 and y2.
        if ((seen and 0x3f) != 0x3f) {
            val missing = (0 until 6)
                .filter { (seen and (1 shl it)) == 0 }
                .map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        return CubicTo(x1, y1, x2, y2, x, y)
    }
}
