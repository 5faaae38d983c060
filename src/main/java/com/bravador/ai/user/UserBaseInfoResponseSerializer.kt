/*
 * Converts UserBaseInfoResponse as a structure of three optional elements: a boolean, a string,
 * and a nested user_info object. Reading and writing of user_info is delegated to
 * UserBaseInfoBodySerializer. Deserialize collects the elements in order or by key index, ends the
 * structure and passes them to the constructor. Serialize writes each non-null element, or null
 * ones when the encoder wants defaults. Index 2 links the descriptor entry, the child serializer
 * and both code paths to the nested body, so they have to stay aligned.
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

object UserBaseInfoResponseSerializer : GeneratedSerializer<UserBaseInfoResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.user.UserBaseInfoResponse",
        generatedSerializer = this,
        elementsCount = 3
        ).apply {
            addElement("success", true)
            addElement("message", true)
            // user_info is optional like the rest, so an input with no body still decodes and
            // leaves userInfo null.
            addElement("user_info", true)
        }

    /**
     * Element 2 reuses UserBaseInfoBodySerializer wrapped as nullable, so the descriptor's third
     * element is that body's descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            BooleanSerializer.nullable,
            StringSerializer.nullable,
            UserBaseInfoBodySerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): UserBaseInfoResponse {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val decodeSequentially = compositeDecoder.decodeSequentially()
        var success: Boolean?
        var message: String?
        var userInfo: UserBaseInfoBody?
        if (decodeSequentially) {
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
            // The nested body is read by UserBaseInfoBodySerializer, which opens and closes its
            // own inner structure before control returns here.
            userInfo = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                UserBaseInfoBodySerializer,
                null
            )
        } else {
            var index: Int
            var decodedSuccess: Boolean? = null
            var decodedMessage: String? = null
            var decodedUserInfo: UserBaseInfoBody? = null
            // Keys arrive in any order until -1 (DECODE_DONE), and absent keys leave their locals
            // null.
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
                    // A null token for user_info is accepted by the nullable call and stores null,
                    // the same result as leaving the key out.
                    decodedUserInfo = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        UserBaseInfoBodySerializer,
                        decodedUserInfo
                    )
                } else {
                    // Unknown indices, anything beyond 2, stop decoding.
                    throw UnknownFieldException(index)
                }
            }
            success = decodedSuccess
            message = decodedMessage
            userInfo = decodedUserInfo
        }
        // Called once after the loop, by which point any nested structure for user_info has
        // already been closed.
        compositeDecoder.endStructure(descriptor)
        return UserBaseInfoResponse(
            success = success,
            message = message,
            userInfo = userInfo
        )
    }

    override fun serialize(encoder: Encoder, value: UserBaseInfoResponse) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // With success = false, message = null and no body, an encoder that skips defaults writes
        // only success, since false is not null.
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
        // A non-null userInfo is encoded as a nested structure by the body serializer, which
        // applies its own null-skipping to each field.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.userInfo != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                UserBaseInfoBodySerializer,
                value.userInfo
            )
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * There are no generic parameters, so nothing is supplied here.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
