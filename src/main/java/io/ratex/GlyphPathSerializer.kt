/*
 * Converts GlyphPath values to and from any kotlinx.serialization format under the serial name
 * GlyphPath, as seven elements in a fixed index order. The init block builds the descriptor once.
 * childSerializers, deserialize and serialize all address elements by the same indices 0 to 6, and
 * index 5 is resolved through the list serializer held in GlyphPath.childSerializers. Decoding
 * records each element it reads as a bit in a mask, rejects input that lacks any element other
 * than commands, and fills an absent commands with an empty list. Encoding leaves commands out
 * when it is empty unless the format asks for defaults.
 */
package io.ratex

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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
public object GlyphPathSerializer : GeneratedSerializer<GlyphPath> {
  private val desc: PluginGeneratedSerialDescriptor

  init {
    // The element count of 7 and the order of these addElement calls fix the indices and mask bits
    // used everywhere below. Adding, removing or reordering an element means changing every index,
    // both masks and the GlyphPath.childSerializers slot together. Only commands is marked
    // optional (true).
    val serialDesc = PluginGeneratedSerialDescriptor("GlyphPath", this, 7)
    serialDesc.addElement("x", false)
    serialDesc.addElement("y", false)
    serialDesc.addElement("scale", false)
    serialDesc.addElement("font", false)
    serialDesc.addElement("char_code", false)
    serialDesc.addElement("commands", true)
    serialDesc.addElement("color", false)
    desc = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Slot 5 is the only non-null entry in GlyphPath.childSerializers, so the non-null assertion
    // holds; the serializers for the other six slots are built here directly.
    val commandsSerializer: KSerializer<*> = GlyphPath.childSerializers[5]!!
    return arrayOf<KSerializer<*>>(
      Double.serializer(),
      Double.serializer(),
      Double.serializer(),
      String.serializer(),
      Int.serializer(),
      commandsSerializer,
      ColorSerializer,
    )
  }

  override fun deserialize(decoder: Decoder): GlyphPath {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    val serializers: Array<out KSerializer<*>?> = GlyphPath.childSerializers
    // Bit n of seen is set once element n has been decoded.
    val x: Double
    val y: Double
    val scale: Double
    val font: String?
    val charCode: Int
    val commands: List<PathCommand>?
    val color: Color?
    val seen: Int
    // A format that decodes sequentially delivers every element in index order, so all seven are
    // read without asking for indices and the mask is set to all seven bits, 0b1111111 (127).
    if (input.decodeSequentially()) {
            x = input.decodeDoubleElement(descriptor, 0)
            y = input.decodeDoubleElement(descriptor, 1)
            scale = input.decodeDoubleElement(descriptor, 2)
            font = input.decodeStringElement(descriptor, 3)
            charCode = input.decodeIntElement(descriptor, 4)
            commands = input.decodeSerializableElement(
                descriptor, 5, serializers[5] as DeserializationStrategy<List<PathCommand>>, null)
            color = input.decodeSerializableElement(descriptor, 6, ColorSerializer, null)
            seen = 0b1111111
    } else {
            var x_: Double = 0.0
            var y_: Double = 0.0
            var scale_: Double = 0.0
            var font_: String? = null
            var charCode_: Int = 0
            var commands_: List<PathCommand>? = null
            var color_: Color? = null
            var seen1: Int = 0
            var flag: Boolean = true
            while (flag) {
                // Elements may arrive in any order or be absent. DECODE_DONE ends the loop, and an
                // index outside 0 to 6 raises UnknownFieldException.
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

                    2 -> {
                        scale_ = input.decodeDoubleElement(descriptor, 2)
                        seen1 = (seen1 or 0b100)
                    }

                    3 -> {
                        font_ = input.decodeStringElement(descriptor, 3)
                        seen1 = (seen1 or 0b1000)
                    }

                    4 -> {
                        charCode_ = input.decodeIntElement(descriptor, 4)
                        seen1 = (seen1 or 0b10000)
                    }

                    5 -> {
                        // Passing the earlier commands_ as the previous value lets the decoder see
                        // what an earlier commands entry already produced when the key repeats.
                        commands_ = input.decodeSerializableElement(
                            descriptor, 5, serializers[5] as DeserializationStrategy<List<PathCommand>>, commands_)
                        seen1 = (seen1 or 0b100000)
                    }

                    6 -> {
                        color_ = input.decodeSerializableElement(descriptor, 6, ColorSerializer, color_)
                        seen1 = (seen1 or 0b1000000)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            x = x_
            y = y_
            scale = scale_
            font = font_
            charCode = charCode_
            commands = commands_
            color = color_
            seen = seen1
    }
    input.endStructure(descriptor)
    // Every element except the optional commands (bit 5) is required.
    if ((seen and 0x5f) != 0x5f) {
      // Example: input with x, y, scale, font, char_code and commands but no color gives seen
      // 0x3f. Then 0x3f and 0x5f is 0x1f, which is not 0x5f, so decoding throws a missing-field
      // error built from the mask and the descriptor.
      throwMissingFieldException(seen, 0x5f, descriptor)
    }
    // The mask check guarantees bits 3 and 6, so font and color are non-null here. commands falls
    // back to an empty list when bit 5 is clear, which matches the default GlyphPath declares.
    return GlyphPath(
        x = x,
        y = y,
        scale = scale,
        font = font!!,
        charCode = charCode,
        commands = if ((seen and 0x20) == 0) emptyList() else commands!!,
        color = color!!,
    )
  }

  override fun serialize(encoder: Encoder, value: GlyphPath) {
    val descriptor: PluginGeneratedSerialDescriptor = desc
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    val serializers: Array<out KSerializer<*>?> = GlyphPath.childSerializers
    output.encodeDoubleElement(descriptor, 0, value.x)
    output.encodeDoubleElement(descriptor, 1, value.y)
    output.encodeDoubleElement(descriptor, 2, value.scale)
    output.encodeStringElement(descriptor, 3, value.font)
    output.encodeIntElement(descriptor, 4, value.charCode)
    // An empty commands list is skipped unless the format asks for defaults, and it reads back as
    // the same empty list through the bit 5 fallback in deserialize.
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.commands != emptyList<PathCommand>()) {
      output.encodeSerializableElement(
          descriptor, 5, serializers[5] as SerializationStrategy<List<PathCommand>>, value.commands)
    }
    output.encodeSerializableElement(descriptor, 6, ColorSerializer, value.color)
    output.endStructure(descriptor)
  }

  /**
   * GlyphPath has no type parameters, so there are no serializers to supply.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override val descriptor: SerialDescriptor
    get() = desc
}
