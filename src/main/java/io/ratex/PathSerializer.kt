/*
 * Converts Path to and from kotlinx.serialization formats as five required elements: x and y as
 * Double, commands as a list of PathCommand, fill as Boolean and color as RaTeXColor. The commands
 * serializer is taken from slot 2 of Path.serializers, and color is delegated to ColorSerializer,
 * so every direction depends on that slot being non-null. Decoding records each element in a
 * five-bit mask and fails if any bit is clear, while encoding writes all five in index order.
 */
package io.ratex

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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
 * Serializer for [Path].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PathSerializer : GeneratedSerializer<Path> {

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("Path", this, 5).apply {
            addElement("x", isOptional = false)
            addElement("y", isOptional = false)
            addElement("commands", isOptional = false)
            addElement("fill", isOptional = false)
            addElement("color", isOptional = false)
        }

    /**
     * Index 2 comes from Path.serializers; a null there would throw NullPointerException here and
     * in both decode paths.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = Path.serializers
        return arrayOf(
            Double.serializer(),
            Double.serializer(),
            serializers[2]!!,
            Boolean.serializer(),
            ColorSerializer,
        )
    }

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): Path {
        val composite = decoder.beginStructure(descriptor)
        val serializers = Path.serializers
        // x, y and fill start with placeholder values. By contrast, commands and color start as
        // null and become non-null only once their element is decoded.
        var x = 0.0
        var y = 0.0
        var commands: List<PathCommand>? = null
        var fill = false
        var color: RaTeXColor? = null
        // One bit per decoded element index.
        var seenMask = 0

        // In the sequential path every element arrives in index order, so seenMask is set straight
        // to all five bits, 0x1F.
        if (composite.decodeSequentially()) {
            x = composite.decodeDoubleElement(descriptor, 0)
            y = composite.decodeDoubleElement(descriptor, 1)
            commands = composite.decodeSerializableElement(descriptor, 2, serializers[2]!!) as List<PathCommand>
            fill = composite.decodeBooleanElement(descriptor, 3)
            color = composite.decodeSerializableElement(descriptor, 4, ColorSerializer) as RaTeXColor
            seenMask = 0x1F
        } else {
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
                        // The current commands value is passed as the previous value, so a
                        // repeated commands key reaches the decoder together with what was already
                        // decoded.
                        commands = composite.decodeSerializableElement(descriptor, 2, serializers[2]!!, commands) as List<PathCommand>
                        seenMask = seenMask or 0x04
                    }

                    3 -> {
                        fill = composite.decodeBooleanElement(descriptor, 3)
                        seenMask = seenMask or 0x08
                    }

                    4 -> {
                        // Color gets the same previous-value handling as commands.
                        color = composite.decodeSerializableElement(descriptor, 4, ColorSerializer, color) as RaTeXColor
                        seenMask = seenMask or 0x10
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)
        // Every element is required.
        if ((seenMask and 0x1F) != 0x1F) {
            // Example: input lacking fill gives 0x01 or 0x02 or 0x04 or 0x10 = 0x17. Because 0x17
            // differs from 0x1F, this throws and reports fill as missing.
            throwMissingFieldException(seenMask, 0x1F, descriptor)
        }
        // The mask check guarantees that bits 0x04 and 0x10 are set, and each is set only after
        // commands or color is assigned. These !! therefore cannot fail on a missing element.
        return Path(x, y, commands!!, fill, color!!)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun serialize(encoder: Encoder, value: Path) {
        val composite = encoder.beginStructure(descriptor)
        val serializers = Path.serializers
        composite.encodeDoubleElement(descriptor, 0, value.x)
        composite.encodeDoubleElement(descriptor, 1, value.y)
        // The slot is cast unchecked to a List<PathCommand> strategy, which the @Suppress on this
        // method permits.
        composite.encodeSerializableElement(descriptor, 2, serializers[2] as SerializationStrategy<List<PathCommand>>, value.commands)
        composite.encodeBooleanElement(descriptor, 3, value.fill)
        composite.encodeSerializableElement(descriptor, 4, ColorSerializer, value.color)
        composite.endStructure(descriptor)
    }
}
