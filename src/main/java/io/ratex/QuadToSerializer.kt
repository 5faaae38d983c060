/*
 * Converts QuadTo values to and from kotlinx.serialization formats as a structure of four doubles:
 * x1, y1, x and y at indices 0 to 3, all marked required. The init block builds the descriptor,
 * and deserialize and serialize both address elements through it by index. Decoding reads the
 * elements either sequentially or by element index and records each one read as a bit in a mask.
 * It passes that mask with the values to the QuadTo constructor without checking it here. Encoding
 * writes all four elements in index order.
 */
package io.ratex

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object QuadToSerializer : GeneratedSerializer<QuadTo> {
  private val desc: PluginGeneratedSerialDescriptor

  init {
    // The order of these calls fixes each element's index and mask bit, from x1 at bit 0 to y at
    // bit 3.
    val serialDesc = PluginGeneratedSerialDescriptor("QuadTo", this, 4)
    serialDesc.addElement("x1", false)
    serialDesc.addElement("y1", false)
    serialDesc.addElement("x", false)
    serialDesc.addElement("y", false)
    desc = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
    Double.serializer(),
    Double.serializer(),
    Double.serializer(),
    Double.serializer(),
  )

  override fun deserialize(decoder: Decoder): QuadTo {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bit n of seen is set once element n has been decoded.
    val x1: Double
    val y1: Double
    val x: Double
    val y: Double
    val seen: Int
    // A sequential format delivers all four elements in index order, so the mask is set directly
    // to 0b1111 (15).
    if (input.decodeSequentially()) {
            x1 = input.decodeDoubleElement(descriptor, 0)
            y1 = input.decodeDoubleElement(descriptor, 1)
            x = input.decodeDoubleElement(descriptor, 2)
            y = input.decodeDoubleElement(descriptor, 3)
            seen = 0b1111
    } else {
            var x1_: Double = 0.0
            var y1_: Double = 0.0
            var x_: Double = 0.0
            var y_: Double = 0.0
            var seen1: Int = 0
            var flag: Boolean = true
            while (flag) {
                // Example: input with x1, x and y but no y1 sets bits 0, 2 and 3, giving seen1
                // 0b1101, and y1_ stays 0.0. DECODE_DONE ends the loop, and any index outside 0 to
                // 3 raises UnknownFieldException.
                when (val index: Int = input.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> flag = false

                    0 -> {
                        x1_ = input.decodeDoubleElement(descriptor, 0)
                        seen1 = (seen1 or 0b1)
                    }

                    1 -> {
                        y1_ = input.decodeDoubleElement(descriptor, 1)
                        seen1 = (seen1 or 0b10)
                    }

                    2 -> {
                        x_ = input.decodeDoubleElement(descriptor, 2)
                        seen1 = (seen1 or 0b100)
                    }

                    3 -> {
                        y_ = input.decodeDoubleElement(descriptor, 3)
                        seen1 = (seen1 or 0b1000)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            x1 = x1_
            y1 = y1_
            x = x_
            y = y_
            seen = seen1
    }
    input.endStructure(descriptor)
    // This method does no missing-field check of its own; the mask reaches the QuadTo constructor
    // exactly as decoded, alongside the four values.
    return QuadTo(
        seen = seen,
        x1 = x1,
        y1 = y1,
        x = x,
        y = y,
    )
  }

  override fun serialize(encoder: Encoder, value: QuadTo) {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // Every element is written unconditionally in index order, since none is optional in the
    // descriptor.
    output.encodeDoubleElement(descriptor, 0, value.x1)
    output.encodeDoubleElement(descriptor, 1, value.y1)
    output.encodeDoubleElement(descriptor, 2, value.x)
    output.encodeDoubleElement(descriptor, 3, value.y)
    output.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override val descriptor: SerialDescriptor
    get() = desc
}
