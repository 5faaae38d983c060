/*
 * Serializes FeedbackSubmitResponse by hand in the form the serialization plugin generates,
 * mapping its fields to the keys feedback_id and message. The suppressions let it use internal
 * kotlinx classes. Both elements are optional, decoding handles sequential and indexed formats,
 * and encoding omits a null field unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.feedback

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object FeedbackSubmitResponseSerializer : GeneratedSerializer<FeedbackSubmitResponse> {
    /**
     * Element order here (0 feedback_id, 1 message) must match childSerializers and the index
     * branches in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.feedback.FeedbackSubmitResponse", this, 2).apply {
        // The true flag marks the element optional, so a missing key decodes as null rather than
        // failing.
        addElement("feedback_id", true)
        addElement("message", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): FeedbackSubmitResponse {
        val composite = decoder.beginStructure(descriptor)
        var feedbackId: String? = null
        var message: String? = null
        // Sequential mode is for formats that give every element in order, so both are read
        // directly without index lookup.
        if (composite.decodeSequentially()) {
            feedbackId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // -1 ends the object, and any index past 1 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    -1 -> shouldContinue = false
                    0 -> {
                        // If the key appears again, the later value replaces the earlier one.
                        feedbackId = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), feedbackId)
                    }
                    1 -> {
                        message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure after all reads lets the decoder consume the end of the object.
        composite.endStructure(descriptor)
        return FeedbackSubmitResponse(
            feedbackId = feedbackId,
            message = message,
        )
    }

    override fun serialize(encoder: Encoder, value: FeedbackSubmitResponse) {
        val structure = encoder.beginStructure(descriptor)
        // This is true when the format encodes defaults, and only then is a null feedbackId
        // written.
        val shouldEncode0 = structure.shouldEncodeElementDefault(descriptor, 0)
        if (shouldEncode0 || value.feedbackId != null) {
            structure.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.feedbackId)
        }
        val shouldEncode1 = structure.shouldEncodeElementDefault(descriptor, 1)
        if (shouldEncode1 || value.message != null) {
            structure.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        }
        structure.endStructure(descriptor)
    }

    /**
     * The type has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
