/*
 * Maps UserBaseInfoBody to and from a structure of five optional elements: indices 0 to 3 hold the
 * strings and index 4 holds the boolean. The descriptor, childSerializers, the decode branches and
 * the encode checks all rely on that index order and must change together. Decoding opens a
 * structure, fills five locals either in strict order or key by key, closes the structure, and
 * builds the object with null for anything absent. Encoding writes each element that is non-null,
 * plus null ones when the encoder asks for defaults.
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

object UserBaseInfoBodySerializer : GeneratedSerializer<UserBaseInfoBody> {
    /**
     * The serial name identifies the type in errors. Passing generatedSerializer = this ties the
     * descriptor to childSerializers() for element descriptors by index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.user.UserBaseInfoBody",
        generatedSerializer = this,
        elementsCount = 5
        ).apply {
            // Every element is added as optional, so any subset of the five keys, even none,
            // decodes without a missing-field error.
            addElement("id", true)
            addElement("display_name", true)
            addElement("secret_mobile", true)
            addElement("avatar_url", true)
            addElement("is_student", true)
        }

    /**
     * Position 4 is the boolean. Moving an entry here without moving the matching addElement and
     * decode index would pair elements with the wrong types.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): UserBaseInfoBody {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Only a decoder that guarantees declaration order returns true. In that case all five
        // elements are read in a row.
        val decodeSequentially = compositeDecoder.decodeSequentially()
        // Each local is assigned in both branches before the constructor call, so none needs an
        // initial value.
        var isStudent: Boolean?
        var id: String?
        var displayName: String?
        var secretMobile: String?
        var avatarUrl: String?
        if (decodeSequentially) {
            // Each ordered read passes null as the previous value, since nothing was read before
            // it.
            id = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                0,
                StringSerializer,
                null
            )
            displayName = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                null
            )
            secretMobile = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                null
            )
            avatarUrl = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                3,
                StringSerializer,
                null
            )
            // The boolean uses BooleanSerializer at index 4, the same slot it has in
            // childSerializers and the constructor's isStudent.
            isStudent = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                4,
                BooleanSerializer,
                null
            )
        } else {
            var index: Int
            var decodedId: String? = null
            var decodedDisplayName: String? = null
            var decodedSecretMobile: String? = null
            var decodedAvatarUrl: String? = null
            var decodedIsStudent: Boolean? = null
            // -1 is DECODE_DONE. Keys can come in any order, and an absent key leaves its local at
            // null.
            while (compositeDecoder.decodeElementIndex(descriptor)
                    .also { index = it } != -1
            ) {
                // Each branch passes its current local as the previous value, and the returned
                // value replaces it. A repeated key therefore keeps the later read.
                if (index == 0) {
                    decodedId = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        StringSerializer,
                        decodedId
                    )
                } else if (index == 1) {
                    decodedDisplayName = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        StringSerializer,
                        decodedDisplayName
                    )
                } else if (index == 2) {
                    decodedSecretMobile = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        StringSerializer,
                        decodedSecretMobile
                    )
                } else if (index == 3) {
                    decodedAvatarUrl = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        StringSerializer,
                        decodedAvatarUrl
                    )
                } else if (index == 4) {
                    decodedIsStudent = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        4,
                        BooleanSerializer,
                        decodedIsStudent
                    )
                } else {
                    // Indices above 4 match no property and end decoding with an error.
                    throw UnknownFieldException(index)
                }
            }
            id = decodedId
            displayName = decodedDisplayName
            secretMobile = decodedSecretMobile
            avatarUrl = decodedAvatarUrl
            isStudent = decodedIsStudent
        }
        // Closes the structure opened by beginStructure, once all elements are read.
        compositeDecoder.endStructure(descriptor)
        // For example, input with only display_name and is_student yields an object whose id,
        // secretMobile and avatarUrl are null.
        return UserBaseInfoBody(
            id = id,
            displayName = displayName,
            secretMobile = secretMobile,
            avatarUrl = avatarUrl,
            isStudent = isStudent
        )
    }

    override fun serialize(encoder: Encoder, value: UserBaseInfoBody) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // Defaults are null, so each check means: write if set, or if the encoder wants defaults
        // written. A body with only id set and defaults declined encodes as a single id element.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                StringSerializer,
                value.id
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.displayName != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                1,
                StringSerializer,
                value.displayName
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.secretMobile != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                value.secretMobile
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.avatarUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                3,
                StringSerializer,
                value.avatarUrl
            )
        }
        // The same rule applies here, so isStudent = false is still written, since only null
        // counts as the default.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.isStudent != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                4,
                BooleanSerializer,
                value.isStudent
            )
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * There are no type parameters, hence the shared empty array.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
