/*
 * Serializes ChatV3RunAck by hand with kotlinx.serialization, mapping runId, roomId and status to
 * the serial names run_id, room_id and status, all optional nullable strings. deserialize fills
 * three locals and builds the object only after endStructure. serialize writes each non-null
 * field, and a null one only when the format asks for defaults.
 */
package com.bravador.ai.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ChatV3RunAckSerializer : GeneratedSerializer<ChatV3RunAck> {
    /**
     * Indices 0, 1 and 2 here must match the when branches and encode calls below; since all are
     * optional, a missing key decodes as null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatV3RunAck", this, 3).apply {
            addElement("run_id", isOptional = true)
            addElement("room_id", isOptional = true)
            addElement("status", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): ChatV3RunAck {
        var runId: String? = null
        var roomId: String? = null
        var status: String? = null
        val input = decoder.beginStructure(descriptor)

        // When the format promises every element in declaration order, all three are read directly
        // with no index lookup.
        if (input.decodeSequentially()) {
            runId = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            roomId = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            status = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
        } else {
            var keepReading = true

            while (keepReading) {
                // Elements may arrive in any order or be absent; the loop runs until DECODE_DONE,
                // and any index outside 0..2 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        keepReading = false
                    }

                    // Passing the value read so far lets the decoder update it if the same key
                    // appears again.
                    0 -> runId = input.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        runId
                    )

                    1 -> roomId = input.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        roomId
                    )

                    2 -> status = input.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        status
                    )

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the result is built, so the decoder can finish reading
        // the object first.
        input.endStructure(descriptor)
        return ChatV3RunAck(runId, roomId, status)
    }

    override fun serialize(encoder: Encoder, value: ChatV3RunAck) {
        val output = encoder.beginStructure(descriptor)
        // A null field is skipped unless the format encodes defaults; for example, runId null with
        // defaults off omits run_id, which decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.runId != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.runId
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.roomId != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.roomId
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.status != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                value.status
            )
        }
        output.endStructure(descriptor)
    }
}
