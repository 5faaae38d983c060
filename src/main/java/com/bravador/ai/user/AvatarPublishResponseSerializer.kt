/*
 * Converts AvatarPublishResponse to and from a structure of three optional elements, success,
 * message and avatar_url, at indices 0 to 2, using the kotlinx.serialization composite encoder and
 * decoder. The descriptor, childSerializers and both methods rely on that same index order.
 * Decoding opens the structure and fills three locals, either in fixed order or key by key. It
 * then closes the structure and builds the object. Encoding writes each non-null element, and
 * writes null ones only when the encoder wants defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bravador.ai.user

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AvatarPublishResponseSerializer : GeneratedSerializer<AvatarPublishResponse> {
    /**
     * The serial name becomes the descriptor's name. Passing generatedSerializer = this lets the
     * descriptor take each element's descriptor from childSerializers() by index, so both must
     * list the elements in the same order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.user.AvatarPublishResponse",
        generatedSerializer = this,
        elementsCount = 3
        ).apply {
            // The second argument marks the element optional, so a missing success key is no error
            // and the field stays null.
            addElement("success", true)
            addElement("message", true)
            addElement("avatar_url", true)
        }

    /**
     * These are the nullable variants, because every property is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            BooleanSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): AvatarPublishResponse {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // This is true only for decoders that promise every element in declaration order. That
        // lets the branch below read indices 0, 1 and 2 without asking which key comes next.
        val decodeSequentially = compositeDecoder.decodeSequentially()
        var success: Boolean?
        var message: String?
        var avatarUrl: String?
        if (decodeSequentially) {
            // This branch has no previous value, so null is passed. The nullable call itself
            // handles an explicit null, which is why the plain BooleanSerializer is enough.
            val decodedSuccess = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                0,
                BooleanSerializer,
                null
            )
            success = decodedSuccess
            message = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                null
            )
            avatarUrl = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                null
            )
        } else {
            var index: Int
            var decodedSuccess: Boolean? = null
            var decodedMessage: String? = null
            var decodedAvatarUrl: String? = null
            // decodeElementIndex returns the next key's index, and returns -1 (DECODE_DONE) when
            // the structure ends. A key seen twice overwrites its local, so the last read is kept.
            while (compositeDecoder.decodeElementIndex(descriptor)
                    .also { index = it } != -1
            ) {
                if (index == 0) {
                    decodedSuccess = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        BooleanSerializer,
                        decodedSuccess
                    )
                } else if (index == 1) {
                    decodedMessage = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        StringSerializer,
                        decodedMessage
                    )
                } else if (index == 2) {
                    decodedAvatarUrl = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        StringSerializer,
                        decodedAvatarUrl
                    )
                } else {
                    // Any index past 2 has no matching property and aborts decoding.
                    throw UnknownFieldException(index)
                }
            }
            success = decodedSuccess
            message = decodedMessage
            avatarUrl = decodedAvatarUrl
        }
        // This runs once all keys are read and before the object is built. Keys left out above
        // simply keep their null.
        compositeDecoder.endStructure(descriptor)
        return AvatarPublishResponse(
            success = success,
            message = message,
            avatarUrl = avatarUrl
        )
    }

    override fun serialize(encoder: Encoder, value: AvatarPublishResponse) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // The default is null, so a non-null value is always written and a null one only when the
        // encoder wants defaults. With success = true, both strings null and defaults declined,
        // only success is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.success != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                BooleanSerializer,
                value.success
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.message != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                value.message
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.avatarUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                value.avatarUrl
            )
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The type has no generic parameters, so there are no argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
