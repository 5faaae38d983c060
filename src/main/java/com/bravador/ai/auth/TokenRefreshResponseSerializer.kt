/*
 * Converts TokenRefreshResponse to and from kotlinx.serialization formats, mapping its eight
 * nullable properties to the wire names listed in the descriptor, such as user_id and
 * access_token. Every element is optional and nullable, so deserialize keeps no presence mask:
 * anything missing simply stays null. Decoding reads all elements in order when the decoder
 * supports it; otherwise it loops over indices until DECODE_DONE. The error element goes through
 * ApiErrorBodySerializer, and detail is kept as a raw JsonElement. Encoding writes an element only
 * when it is non-null or the format asks for defaults.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object TokenRefreshResponseSerializer : GeneratedSerializer<TokenRefreshResponse> {
    /**
     * The snake_case names are the keys read and written. Index order 0 to 7 must match both the
     * when branches in deserialize and the lines in serialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.TokenRefreshResponse", this, 8).apply {
            addElement("success", isOptional = true)
            addElement("message", isOptional = true)
            addElement("user_id", isOptional = true)
            addElement("access_token", isOptional = true)
            addElement("refresh_token", isOptional = true)
            addElement("expires_in", isOptional = true)
            addElement("error", isOptional = true)
            addElement("detail", isOptional = true)
        }


    /**
     * Each child serializer is wrapped in nullable because every property may be null; the order
     * mirrors the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            ApiErrorBodySerializer.nullable,
            JsonElementSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): TokenRefreshResponse {
        val composite = decoder.beginStructure(descriptor)
        // All locals start as null, which is also the final value of any element the input leaves
        // out.
        var success: Boolean? = null
        var message: String? = null
        var userId: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Long? = null
        var error: ApiErrorBody? = null
        var detail: JsonElement? = null

        if (composite.decodeSequentially()) {
            // In sequential mode each element is decoded exactly once, so no earlier value exists
            // and previousValue is null.
            success = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), null)
            message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            userId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            accessToken = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            refreshToken = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            // expires_in is taken as a Long exactly as given, with no unit conversion here.
            expiresIn = composite.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), null)
            // An explicit null for a nested element decodes to null; otherwise the nested
            // serializer builds the value.
            error = composite.decodeNullableSerializableElement(descriptor, 6, ApiErrorBodySerializer, null)
            detail = composite.decodeNullableSerializableElement(descriptor, 7, JsonElementSerializer, null)
        } else {
            var isDecoding = true
            while (isDecoding) {
                // DECODE_DONE ends the structure. The value decoded so far is handed over as previousValue,
                // and an unknown index throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isDecoding = false
                    0 -> success = composite.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), success)
                    1 -> message = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    2 -> userId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), userId)
                    3 -> accessToken = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), accessToken)
                    4 -> refreshToken = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), refreshToken)
                    5 -> expiresIn = composite.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), expiresIn)
                    6 -> error = composite.decodeNullableSerializableElement(descriptor, 6, ApiErrorBodySerializer, error)
                    // detail accepts any JSON value, but JsonElementSerializer works only with the
                    // Json format, so this serializer cannot be used with other formats.
                    7 -> detail = composite.decodeNullableSerializableElement(descriptor, 7, JsonElementSerializer, detail)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Values pass through unchanged, so input with none of the keys yields a response whose
        // properties are all null.
        return TokenRefreshResponse(
            success = success,
            message = message,
            userId = userId,
            accessToken = accessToken,
            refreshToken = refreshToken,
            expiresIn = expiresIn,
            error = error,
            detail = detail,
        )
    }

    override fun serialize(encoder: Encoder, value: TokenRefreshResponse) {
        val composite = encoder.beginStructure(descriptor)
        // Null properties are omitted unless the format asks for defaults. For example, with
        // defaults off, a response with only success = true encodes as a single success element.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.success != null) composite.encodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), value.success)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.message != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.message)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.userId != null) composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.userId)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.accessToken != null) composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.accessToken)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.refreshToken != null) composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.refreshToken)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.expiresIn != null) composite.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.expiresIn)
        // error is written through the same ApiErrorBodySerializer that deserialize uses, so both
        // directions share one shape.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.error != null) composite.encodeNullableSerializableElement(descriptor, 6, ApiErrorBodySerializer, value.error)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.detail != null) composite.encodeNullableSerializableElement(descriptor, 7, JsonElementSerializer, value.detail)
        composite.endStructure(descriptor)
    }

    /**
     * TokenRefreshResponse has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
