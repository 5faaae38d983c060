/*
 * Hand-written kotlinx serializer for PublishRequest that maps its fields to the keys
 * html_file_id, chat_session_id and title. The descriptor fixes element indexes 0 to 2.
 * childSerializers, deserialize and serialize all rely on those same indexes. Decoding requires
 * html_file_id and leaves the other two null when they are absent. Encoding leaves out a null
 * optional field unless the encoder asks for defaults.
 */
package com.bravador.ai.chat.share

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object PublishRequestSerializer : GeneratedSerializer<PublishRequest> {
    /**
     * The boolean marks an element as optional; only html_file_id, index 0, is required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.share.PublishRequest", this, 3).apply {
            addElement("html_file_id", false)
            addElement("chat_session_id", true)
            addElement("title", true)
        }

    /**
     * The entries must follow descriptor index order: a non-null string for index 0, then nullable
     * strings for 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): PublishRequest {
        val descriptor = descriptor
        var htmlFileId: String? = null
        var chatSessionId: String? = null
        var title: String? = null
        // Bit i records that element i was read. For example, 0b101 means html_file_id and title
        // were present. A missing html_file_id is reported when the request is built.
        var flags = 0
        val structure = decoder.beginStructure(descriptor)
        // When the decoder reports sequential mode, every element arrives once in index order, so
        // all three are read directly with no index loop.
        if (structure.decodeSequentially()) {
            htmlFileId = structure.decodeStringElement(descriptor, 0)
            chatSessionId = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            title = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            flags = 0b111
        } else {
            var decode = true
            while (decode) {
                // decodeElementIndex returns -1 once the structure is exhausted; any index other
                // than 0 to 2 throws UnknownFieldException.
                when (val index = structure.decodeElementIndex(descriptor)) {
                    -1 -> decode = false
                    0 -> {
                        htmlFileId = structure.decodeStringElement(descriptor, 0)
                        flags = flags or 0b001
                    }
                    1 -> {
                        // Passing the value read so far as the previous value lets a repeated key
                        // be decoded against it.
                        chatSessionId = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), chatSessionId)
                        flags = flags or 0b010
                    }
                    2 -> {
                        title = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), title)
                        flags = flags or 0b100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after every element has been consumed, as the decoder
        // contract requires.
        structure.endStructure(descriptor)
        // A body such as {"title":"t"} reaches here with htmlFileId still null and throws
        // SerializationException naming the serial name.
        return PublishRequest(
            htmlFileId ?: throw SerializationException("Field 'html_file_id' is required for type with serial name '${descriptor.serialName}', but it was missing"),
            chatSessionId,
            title,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: PublishRequest,
    ) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // html_file_id is always written, because it is required and non-null.
        output.encodeStringElement(descriptor, 0, value.htmlFileId)
        // A null chatSessionId is skipped unless the format asks to encode defaults. With a Json
        // whose encodeDefaults is off, a request with a null session id and a null title encodes
        // only html_file_id.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.chatSessionId != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.chatSessionId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.title != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.title)
        }
        output.endStructure(descriptor)
    }

    /**
     * PublishRequest has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
