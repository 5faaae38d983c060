/*
 * Converts RectItem to and from kotlinx.serialization formats as a structure named Rect with five
 * required elements: x, y, width and height as Double, and color through ColorSerializer. Every
 * child serializer is fixed here, so unlike PathSerializer this object reads nothing from the data
 * class's companion. Decoding accepts either sequential or index-driven input and records each
 * element as one bit of seenMask. Input missing any of the five is rejected, and encoding writes
 * all five in index order.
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
 * Serializer for [RectItem].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RectSerializer : GeneratedSerializer<RectItem> {

    /**
     * RectItem takes no type arguments, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * The serial name Rect differs from the Kotlin class name RectItem, so formats that embed the
     * name see Rect.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("Rect", this, 5).apply {
            addElement("x", isOptional = false)
            addElement("y", isOptional = false)
            addElement("width", isOptional = false)
            addElement("height", isOptional = false)
            addElement("color", isOptional = false)
        }

    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            ColorSerializer,
        )
    }

    public override fun deserialize(decoder: Decoder): RectItem {
        val composite = decoder.beginStructure(descriptor)
        // The Double fields start at 0.0 only for definite assignment; a missing element is caught
        // by the mask, not by these defaults.
        var x = 0.0
        var y = 0.0
        var width = 0.0
        var height = 0.0
        var color: RaTeXColor? = null
        // One bit per decoded element index.
        var seenMask = 0

        // Sequential formats supply all five elements in order, so the mask is filled to 0x1F at
        // once.
        if (composite.decodeSequentially()) {
            x = composite.decodeDoubleElement(descriptor, 0)
            y = composite.decodeDoubleElement(descriptor, 1)
            width = composite.decodeDoubleElement(descriptor, 2)
            height = composite.decodeDoubleElement(descriptor, 3)
            color = composite.decodeSerializableElement(descriptor, 4, ColorSerializer) as RaTeXColor
            seenMask = 0x1F
        } else {
            // Index-driven input may arrive in any order, and a repeated index overwrites the
            // earlier value. An index above 4 raises UnknownFieldException.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break

                    0 -> {
                        x = composite.decodeDoubleElement(descriptor, 0)
                        seenMask = seenMask or 0x01
                    }

                    1 -> {
                        y = composite.decodeDoubleElement(descriptor, 1)
                        seenMask = seenMask or 0x02
                    }

                    2 -> {
                        width = composite.decodeDoubleElement(descriptor, 2)
                        seenMask = seenMask or 0x04
                    }

                    3 -> {
                        height = composite.decodeDoubleElement(descriptor, 3)
                        seenMask = seenMask or 0x08
                    }

                    4 -> {
                        // The earlier color is passed as the previous value when the color key
                        // repeats.
                        color = composite.decodeSerializableElement(descriptor, 4, ColorSerializer, color) as RaTeXColor
                        seenMask = seenMask or 0x10
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the required-element check.
        composite.endStructure(descriptor)
        // Every element is required.
        if ((seenMask and 0x1F) != 0x1F) {
            // For input without height, seenMask is 0x01 or 0x02 or 0x04 or 0x10 = 0x17. Since
            // 0x17 and 0x1F is 0x17, this throws and names height.
            throwMissingFieldException(seenMask, 0x1F, descriptor)
        }
        // color is non-null here because bit 0x10 is set only after color is assigned.
        return RectItem(x, y, width, height, color!!)
    }

    /**
     * Every element is written each time, in the same index order the descriptor declares.
     */
    public override fun serialize(encoder: Encoder, value: RectItem) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeDoubleElement(descriptor, 0, value.x)
        composite.encodeDoubleElement(descriptor, 1, value.y)
        composite.encodeDoubleElement(descriptor, 2, value.width)
        composite.encodeDoubleElement(descriptor, 3, value.height)
        composite.encodeSerializableElement(descriptor, 4, ColorSerializer, value.color)
        composite.endStructure(descriptor)
    }
}
