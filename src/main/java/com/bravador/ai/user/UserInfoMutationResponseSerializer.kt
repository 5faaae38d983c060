/*
 * Converts a two-field mutation response to and from kotlinx.serialization formats by hand. The
 * descriptor fixes the element indices that both directions use. Decoding accepts either
 * sequential or index-driven input. Encoding omits null fields unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.user

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A user-info mutation returns only `{success, message}` — no userInfo payload.
 * Both fields are optional and nullable.
 */
@OptIn(ExperimentalSerializationApi::class)
object UserInfoMutationResponseSerializer : KSerializer<UserInfoMutationResponse> {
    /**
     * Element order sets the indices, success 0 and message 1, that deserialize and serialize use
     * to address fields; reordering here breaks both.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.user.UserInfoMutationResponse") {
            element("success", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("message", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): UserInfoMutationResponse {
        val composite = decoder.beginStructure(descriptor)
        var success: Boolean? = null
        var message: String? = null
        // Formats that decode sequentially yield every element in descriptor order, so each is
        // read once with no prior value.
        if (composite.decodeSequentially()) {
            success = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), null)
            message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
        } else {
            // Otherwise indices come in input order until DECODE_DONE: JSON
            // {"message":"a","success":true} yields 1 then 0, and any index outside 0..1 throws.
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> success = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), success)
                    1 -> message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // An absent key leaves its field null, so {"success":false} decodes to success false and
        // message null.
        return UserInfoMutationResponse(success, message)
    }

    override fun serialize(encoder: Encoder, value: UserInfoMutationResponse) {
        val message = value.message
        val success = value.success
        val composite = encoder.beginStructure(descriptor)
        // A null field is written only when the encoder asks for defaults; with JSON
        // encodeDefaults off, (null, "ok") yields just {"message":"ok"}.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || success != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), success)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || message != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
        }
        composite.endStructure(descriptor)
    }
}
