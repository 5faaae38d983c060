/*
 * Converts PhoneLoginResponse to and from any kotlinx.serialization format using an eleven-element
 * descriptor, whose indices 0 to 10 run from success to detail. childSerializers, deserialize and
 * serialize all use that same order. deserialize either reads every element in order or loops over
 * whatever keys arrive, leaving absent ones null, and then builds the response with
 * verifiedContactHash set to null. serialize writes back only the non-null fields unless the
 * format asks for defaults. WechatMiniPhoneFinishResponseSerializer uses this object for its
 * nested login element, so any index change here must stay in step across all three methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * Implements GeneratedSerializer so that PluginGeneratedSerialDescriptor, which is built with this
 * object, can take its element descriptors from childSerializers. The opt-ins cover the
 * experimental and internal serialization APIs this needs.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PhoneLoginResponseSerializer :
    GeneratedSerializer<PhoneLoginResponse> {
    /**
     * Assigned exactly once, in the init block below.
     */
    override val descriptor: SerialDescriptor

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    init {
        // The count 11 must equal the number of addElement calls that follow, and the name repeats
        // the class's @SerialName so both describe the same type.
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.bravador.ai.auth.PhoneLoginResponse", this, 11)
        // The flag true marks each element optional, which is why a missing key decodes to null
        // rather than raising a missing-field error. The order of these calls fixes the indices 0
        // to 10.
        pluginGeneratedSerialDescriptor.addElement("success", true)
        pluginGeneratedSerialDescriptor.addElement("message", true)
        // The wire key code is read into authorizationCode at index 2.
        pluginGeneratedSerialDescriptor.addElement("code", true)
        pluginGeneratedSerialDescriptor.addElement("user_id", true)
        pluginGeneratedSerialDescriptor.addElement("access_token", true)
        pluginGeneratedSerialDescriptor.addElement("refresh_token", true)
        pluginGeneratedSerialDescriptor.addElement("expires_in", true)
        pluginGeneratedSerialDescriptor.addElement("is_new_user", true)
        pluginGeneratedSerialDescriptor.addElement("is_first_registration", true)
        pluginGeneratedSerialDescriptor.addElement("error", true)
        pluginGeneratedSerialDescriptor.addElement("detail", true)
        this.descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Entries are positional and must line up with the descriptor: index 6 is the Long for
     * expires_in, index 9 uses ApiErrorBodySerializer and index 10 holds raw JSON. Each entry is
     * nullable because every property may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            ApiErrorBodySerializer.nullable,
            JsonElement.serializer().nullable
        )
    }

    /**
     * Collects each element into a local that starts as null and calls the constructor once at the
     * end, so a field missing from the input stays null.
     */
    override fun deserialize(decoder: Decoder): PhoneLoginResponse {
        val desc = this.descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(desc)
        var success: Boolean? = null
        var message: String? = null
        var authorizationCode: String? = null
        var userId: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Long? = null
        var isNewUser: Boolean? = null
        var isFirstRegistration: Boolean? = null
        var error: ApiErrorBody? = null
        var detail: JsonElement? = null
        // Taken only when the format promises every element in index order, so each element is
        // read exactly once and there is no previous value to pass. Otherwise the loop below asks
        // for indices one at a time.
        if (beginStructure.decodeSequentially()) {
            success = beginStructure.decodeNullableSerializableElement(desc, 0, Boolean.serializer(), null)
            message = beginStructure.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
            authorizationCode = beginStructure.decodeNullableSerializableElement(desc, 2, String.serializer(), null)
            userId = beginStructure.decodeNullableSerializableElement(desc, 3, String.serializer(), null)
            accessToken = beginStructure.decodeNullableSerializableElement(desc, 4, String.serializer(), null)
            refreshToken = beginStructure.decodeNullableSerializableElement(desc, 5, String.serializer(), null)
            expiresIn = beginStructure.decodeNullableSerializableElement(desc, 6, Long.serializer(), null)
            isNewUser = beginStructure.decodeNullableSerializableElement(desc, 7, Boolean.serializer(), null)
            isFirstRegistration =
                beginStructure.decodeNullableSerializableElement(desc, 8, Boolean.serializer(), null)
            error = beginStructure.decodeNullableSerializableElement(desc, 9, ApiErrorBodySerializer, null)
            detail = beginStructure.decodeNullableSerializableElement(desc, 10, JsonElement.serializer(), null)
        } else {
            var reading = true
            // Example: for input {"success":true,"code":"x"} the loop sees index 0, then 2, then
            // DECODE_DONE, leaving the other nine locals null.
            while (reading) {
                // Returns the index of the next key present, in whatever order the input has them,
                // or DECODE_DONE after the last one. Any index outside 0 to 10 falls to the else
                // branch and throws UnknownFieldException.
                val index = beginStructure.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        reading = false
                    }

                    // The current local is passed as the previous value, and the result is
                    // assigned back, so a repeated key overwrites the local with the newer value.
                    0 -> {
                        success = beginStructure.decodeNullableSerializableElement(
                            desc,
                            0,
                            Boolean.serializer(),
                            success
                        )
                    }

                    1 -> {
                        message = beginStructure.decodeNullableSerializableElement(
                            desc,
                            1,
                            String.serializer(),
                            message
                        )
                    }

                    2 -> {
                        authorizationCode = beginStructure.decodeNullableSerializableElement(
                            desc,
                            2,
                            String.serializer(),
                            authorizationCode
                        )
                    }

                    3 -> {
                        userId = beginStructure.decodeNullableSerializableElement(
                            desc,
                            3,
                            String.serializer(),
                            userId
                        )
                    }

                    4 -> {
                        accessToken = beginStructure.decodeNullableSerializableElement(
                            desc,
                            4,
                            String.serializer(),
                            accessToken
                        )
                    }

                    5 -> {
                        refreshToken = beginStructure.decodeNullableSerializableElement(
                            desc,
                            5,
                            String.serializer(),
                            refreshToken
                        )
                    }

                    6 -> {
                        expiresIn = beginStructure.decodeNullableSerializableElement(
                            desc,
                            6,
                            Long.serializer(),
                            expiresIn
                        )
                    }

                    7 -> {
                        isNewUser = beginStructure.decodeNullableSerializableElement(
                            desc,
                            7,
                            Boolean.serializer(),
                            isNewUser
                        )
                    }

                    8 -> {
                        isFirstRegistration = beginStructure.decodeNullableSerializableElement(
                            desc,
                            8,
                            Boolean.serializer(),
                            isFirstRegistration
                        )
                    }

                    9 -> {
                        error = beginStructure.decodeNullableSerializableElement(
                            desc,
                            9,
                            ApiErrorBodySerializer,
                            error
                        )
                    }

                    10 -> {
                        detail = beginStructure.decodeNullableSerializableElement(
                            desc,
                            10,
                            JsonElement.serializer(),
                            detail
                        )
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure has to follow the last element read so the decoder can close the object.
        // The response is built only after it returns.
        beginStructure.endStructure(desc)
        // verifiedContactHash is never read from the wire
        return PhoneLoginResponse(
            null,
            success,
            message,
            authorizationCode,
            userId,
            accessToken,
            refreshToken,
            expiresIn,
            isNewUser,
            isFirstRegistration,
            error,
            detail
        )
    }

    /**
     * Writes in descriptor order 0 to 10 and writes nothing for verifiedContactHash, so a round
     * trip through this serializer drops that value.
     */
    override fun serialize(encoder: Encoder, value: PhoneLoginResponse) {
        val serialDesc = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        // Each field is written when it is non-null or when the format wants defaults
        // (encodeDefaults in Json). For example, with default Json, success=true and all else null
        // encodes as {"success":true}. With encodeDefaults on, the other ten fields are also
        // written, as null.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || value.success != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), value.success)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.message != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), value.message)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.authorizationCode != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                2,
                String.serializer(),
                value.authorizationCode
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || value.userId != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), value.userId)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || value.accessToken != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.accessToken)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || value.refreshToken != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), value.refreshToken)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || value.expiresIn != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, Long.serializer(), value.expiresIn)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || value.isNewUser != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, Boolean.serializer(), value.isNewUser)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || value.isFirstRegistration != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                8,
                Boolean.serializer(),
                value.isFirstRegistration
            )
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || value.error != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, ApiErrorBodySerializer, value.error)
        }
        if (output.shouldEncodeElementDefault(serialDesc, 10) || value.detail != null) {
            output.encodeNullableSerializableElement(
                serialDesc,
                10,
                JsonElement.serializer(),
                value.detail
            )
        }
        // Must pair with the beginStructure call above.
        output.endStructure(serialDesc)
    }
}
