/*
 * Converts Line values to and from kotlinx.serialization formats under the serial name Line, with
 * six elements: x, y, width, thickness, color and an optional dashed flag at index 5. Decoding
 * reads into locals that start at zero values and sets one mask bit per element read. It fails
 * when any of the first five is absent, and an absent dashed becomes false. Encoding writes dashed
 * only when it is true or when the format asks for default values.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object LineSerializer : GeneratedSerializer<Line> {
  private val desc: PluginGeneratedSerialDescriptor

  init {
    // The order of these calls fixes the indices 0 to 5 and the bit positions in the mask; only
    // dashed is marked optional.
    val serialDesc = PluginGeneratedSerialDescriptor("Line", this, 6)
    serialDesc.addElement("x", false)
    serialDesc.addElement("y", false)
    serialDesc.addElement("width", false)
    serialDesc.addElement("thickness", false)
    serialDesc.addElement("color", false)
    serialDesc.addElement("dashed", true)
    desc = serialDesc
  }

  /**
   * Entries line up with the descriptor's indices, so ColorSerializer sits at index 4 and the
   * Boolean serializer at index 5.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
    Double.serializer(),
    Double.serializer(),
    Double.serializer(),
    Double.serializer(),
    ColorSerializer,
    Boolean.serializer(),
  )

  override fun deserialize(decoder: Decoder): Line {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bit n of seen is set once element n has been decoded.
    var seen: Int
    // Both decoding paths write into these shared locals. The required-mask check below makes sure
    // each required one was actually assigned, so these starting zeros never reach a Line.
    var x: Double = 0.0
    var y: Double = 0.0
    var width: Double = 0.0
    var thickness: Double = 0.0
    var color: Color? = null
    var dashed: Boolean = false
    // With sequential decoding all six elements arrive in index order, dashed included, so the
    // mask is set to 0b111111 (63).
    if (input.decodeSequentially()) {
            x = input.decodeDoubleElement(descriptor, 0)
            y = input.decodeDoubleElement(descriptor, 1)
            width = input.decodeDoubleElement(descriptor, 2)
            thickness = input.decodeDoubleElement(descriptor, 3)
            color = input.decodeSerializableElement(descriptor, 4, ColorSerializer, null)
            dashed = input.decodeBooleanElement(descriptor, 5)
            seen = 0b111111
    } else {
            var flag: Boolean = true
            seen = 0
            while (flag) {
                // Indices arrive in whatever order the input has. DECODE_DONE stops the loop, and
                // an index outside 0 to 5 raises UnknownFieldException.
                when (val index: Int = input.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> flag = false

                    0 -> {
                        x = input.decodeDoubleElement(descriptor, 0)
                        seen = (seen or 0b1)
                    }

                    1 -> {
                        y = input.decodeDoubleElement(descriptor, 1)
                        seen = (seen or 0b10)
                    }

                    2 -> {
                        width = input.decodeDoubleElement(descriptor, 2)
                        seen = (seen or 0b100)
                    }

                    3 -> {
                        thickness = input.decodeDoubleElement(descriptor, 3)
                        seen = (seen or 0b1000)
                    }

                    4 -> {
                        color = input.decodeSerializableElement(descriptor, 4, ColorSerializer, color)
                        seen = (seen or 0b10000)
                    }

                    5 -> {
                        dashed = input.decodeBooleanElement(descriptor, 5)
                        seen = (seen or 0b100000)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
    }
    input.endStructure(descriptor)
    // Every element except the optional dashed flag (bit 5) is required.
    if ((seen and 0x1f) != 0x1f) {
      // Example: input with every element but thickness gives seen 0b110111. Masking with 0x1f
      // yields 0b10111, which differs from 0x1f, so decoding fails here.
      throwMissingFieldException(seen, 0x1f, descriptor)
    }
    // dashed comes from the input only when bit 5 is set and is otherwise false, the same default
    // Line declares.
    return Line(
        x = x,
        y = y,
        width = width,
        thickness = thickness,
        color = color!!,
        dashed = if ((seen and 0x20) == 0) false else dashed,
    )
  }

  override fun serialize(encoder: Encoder, value: Line) {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val dashed: Boolean = value.dashed
    val x: Double = value.x
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeDoubleElement(descriptor, 0, x)
    output.encodeDoubleElement(descriptor, 1, value.y)
    output.encodeDoubleElement(descriptor, 2, value.width)
    output.encodeDoubleElement(descriptor, 3, value.thickness)
    output.encodeSerializableElement(descriptor, 4, ColorSerializer, value.color)
    // A false flag is normally omitted and reads back as false; it is written anyway when the
    // format requests defaults.
    if (output.shouldEncodeElementDefault(descriptor, 5) || dashed) {
      output.encodeBooleanElement(descriptor, 5, dashed)
    }
    output.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override val descriptor: SerialDescriptor
    get() = desc
}
