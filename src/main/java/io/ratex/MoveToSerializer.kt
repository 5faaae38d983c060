/*
 * Converts MoveTo values to and from kotlinx.serialization formats as a structure of two doubles,
 * x at index 0 and y at index 1, both marked required in the descriptor. Decoding reads the
 * elements either sequentially or by element index and records each one read as a bit in a mask.
 * It passes that mask to the MoveTo constructor along with the values instead of checking it here.
 * Encoding always writes both elements in order.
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
public object MoveToSerializer : GeneratedSerializer<MoveTo> {
  private val desc: PluginGeneratedSerialDescriptor

  init {
    val serialDesc = PluginGeneratedSerialDescriptor("MoveTo", this, 2)
    serialDesc.addElement("x", false)
    serialDesc.addElement("y", false)
    desc = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
    Double.serializer(),
    Double.serializer(),
  )

  override fun deserialize(decoder: Decoder): MoveTo {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bit n of seen is set once element n has been decoded.
    val x: Double
    val y: Double
    val seen: Int
    // Sequential formats supply both elements in index order, so the mask is set directly to 0b11.
    if (input.decodeSequentially()) {
            x = input.decodeDoubleElement(descriptor, 0)
            y = input.decodeDoubleElement(descriptor, 1)
            seen = 0b11
    } else {
            var x_: Double = 0.0
            var y_: Double = 0.0
            var seen1: Int = 0
            var flag: Boolean = true
            while (flag) {
                // Example: input carrying only y leaves x_ at 0.0 and sets seen1 to 0b10.
                // DECODE_DONE ends the loop, and an index other than 0 or 1 raises
                // UnknownFieldException.
                when (val index: Int = input.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> flag = false

                    0 -> {
                        x_ = input.decodeDoubleElement(descriptor, 0)
                        seen1 = (seen1 or 0b1)
                    }

                    1 -> {
                        y_ = input.decodeDoubleElement(descriptor, 1)
                        seen1 = (seen1 or 0b10)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            x = x_
            y = y_
            seen = seen1
    }
    input.endStructure(descriptor)
    // This method does no missing-field check of its own; the seen mask reaches the MoveTo
    // constructor exactly as decoded.
    return MoveTo(
        seen = seen,
        x = x,
        y = y,
    )
  }

  override fun serialize(encoder: Encoder, value: MoveTo) {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // Both elements are written unconditionally, since neither is optional in the descriptor.
    output.encodeDoubleElement(descriptor, 0, value.x)
    output.encodeDoubleElement(descriptor, 1, value.y)
    output.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override val descriptor: SerialDescriptor
    get() = desc
}
