/*
 * Converts a straight line segment's end point to and from a serialized object with two required
 * Double fields, x and y. The descriptor's field indexes set the encoding order and the bit each
 * field sets in a seen mask during decoding. If either bit is unset when decoding ends, a
 * MissingFieldException names the absent fields.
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

/** Serializer for LineTo: both coordinates are required. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LineToSerializer : GeneratedSerializer<LineTo> {
    /**
     * Indexes 0 and 1 here match the element indexes and bit positions used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LineTo") {
        element<Double>("x")
        element<Double>("y")
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val double = Double.serializer()
        return arrayOf(double, double)
    }

    override fun serialize(encoder: Encoder, value: LineTo) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.x)
            encodeDoubleElement(descriptor, 1, value.y)
        }
    }

    override fun deserialize(decoder: Decoder): LineTo {
        var x = 0.0
        var y = 0.0
        // Bit mask of the fields that were read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Sequential decoding reads both fields in descriptor order and marks both bits (0x3)
            // at once.
            if (decodeSequentially()) {
                x = decodeDoubleElement(descriptor, 0)
                y = decodeDoubleElement(descriptor, 1)
                seen = 0x3
            } else {
                while (true) {
                    // An index other than 0 or 1 throws, and a repeated field overwrites its
                    // earlier value.
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> { x = decodeDoubleElement(descriptor, 0); seen = seen or 0x1 }
                        1 -> { y = decodeDoubleElement(descriptor, 1); seen = seen or 0x2 }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }
        }
        // Example: input with only y sets seen to 0x2, so index 0 is unset and the exception lists
        // x.
        if ((seen and 0x3) != 0x3) {
            val missing = (0 until 2)
                .filter { (seen and (1 shl it)) == 0 }
                .map { descriptor.getElementName(it) }
            throw MissingFieldException(missing, descriptor.serialName)
        }
        return LineTo(x, y)
    }
}
