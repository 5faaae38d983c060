/*
 * Converts RaTeXColor to and from any kotlinx.serialization format as a structure of four required
 * Float elements: r, g, b and a, at indices 0 to 3. The descriptor fixes those names and indices,
 * and childSerializers reports a Float serializer for each. Both deserialize and serialize address
 * elements by those same indices. PathSerializer and RectSerializer reuse this object for their
 * color element, so changing the element layout here changes how every colored item is stored.
 */
package io.ratex

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [RaTeXColor].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ColorSerializer : GeneratedSerializer<RaTeXColor> {

    /**
     * RaTeXColor takes no type arguments, so there are no type-argument serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Unlike the Path and Rect descriptors, this serial name includes the package. The element
     * count 4 sizes the descriptor and matches the four addElement calls below.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.ratex.RaTeXColor", this, 4).apply {
            addElement("r", isOptional = false)
            addElement("g", isOptional = false)
            addElement("b", isOptional = false)
            addElement("a", isOptional = false)
        }

    /**
     * The order follows element indices 0 to 3, one Float serializer per channel.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
        )
    }

    public override fun deserialize(decoder: Decoder): RaTeXColor {
        val composite = decoder.beginStructure(descriptor)
        // These zero defaults only satisfy definite assignment; seenMask, not these values,
        // decides whether an element was actually read.
        var r = 0.0f
        var g = 0.0f
        var b = 0.0f
        var a = 0.0f
        // One bit per decoded element index.
        var seenMask = 0

        // A format that declares sequential decoding supplies every element in index order, so all
        // four are read directly and all four bits are set at once.
        if (composite.decodeSequentially()) {
            r = composite.decodeFloatElement(descriptor, 0)
            g = composite.decodeFloatElement(descriptor, 1)
            b = composite.decodeFloatElement(descriptor, 2)
            a = composite.decodeFloatElement(descriptor, 3)
            seenMask = 0x0F
        } else {
            // Otherwise the format reports indices in whatever order the input holds them. A
            // repeated index overwrites the earlier value and sets the same bit again, and any
            // index above 3 raises UnknownFieldException rather than being skipped.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break

                    0 -> {
                        r = composite.decodeFloatElement(descriptor, 0)
                        seenMask = seenMask or 0x01
                    }

                    1 -> {
                        g = composite.decodeFloatElement(descriptor, 1)
                        seenMask = seenMask or 0x02
                    }

                    2 -> {
                        b = composite.decodeFloatElement(descriptor, 2)
                        seenMask = seenMask or 0x04
                    }

                    3 -> {
                        a = composite.decodeFloatElement(descriptor, 3)
                        seenMask = seenMask or 0x08
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the required-element check runs.
        composite.endStructure(descriptor)
        // Every element is required.
        if ((seenMask and 0x0F) != 0x0F) {
            // For example, input holding only r and b gives seenMask 0x01 or 0x04 = 0x05. Since
            // 0x05 and 0x0F is 0x05, not 0x0F, this throws, and the exception names g and a, whose
            // bits are clear.
            throwMissingFieldException(seenMask, 0x0F, descriptor)
        }
        return RaTeXColor(r, g, b, a)
    }

    /**
     * Writes all four channels in index order; no element is optional, so none is ever skipped.
     */
    public override fun serialize(encoder: Encoder, value: RaTeXColor) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeFloatElement(descriptor, 0, value.r)
        composite.encodeFloatElement(descriptor, 1, value.g)
        composite.encodeFloatElement(descriptor, 2, value.b)
        composite.encodeFloatElement(descriptor, 3, value.a)
        composite.endStructure(descriptor)
    }
}
