/*
 * Converts SendVerificationCodeResponse to and from a five-element structure in which every
 * element is optional and nullable. success is a Boolean, message is a String, error goes through
 * ApiErrorBodySerializer, and data and detail are raw JsonElement. deserialize starts every local
 * at null, so any absent element stays null and no presence mask or required check is needed.
 * serialize skips each null element unless the format asks for defaults. Element order must match
 * across the descriptor, childSerializers and both methods.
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SendVerificationCodeResponseSerializer : GeneratedSerializer<SendVerificationCodeResponse> {
    /**
     * Every element is marked optional, which matches deserialize treating an absent element as
     * null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.auth.SendVerificationCodeResponse", this, 5).also { plugin ->
            plugin.addElement("success", true)
            plugin.addElement("message", true)
            plugin.addElement("error", true)
            plugin.addElement("data", true)
            plugin.addElement("detail", true)
        }

    /**
     * Each child serializer is wrapped with nullable, so an explicit null in the input is accepted
     * as well as a missing key.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer().nullable,
            String.serializer().nullable,
            ApiErrorBodySerializer.nullable,
            JsonElement.serializer().nullable,
            JsonElement.serializer().nullable
        )

    override fun deserialize(decoder: Decoder): SendVerificationCodeResponse {
        val dec = decoder.beginStructure(descriptor)
        var success: Boolean? = null
        var message: String? = null
        var error: ApiErrorBody? = null
        // data and detail are kept as JsonElement, so a JSON object, array or primitive is stored
        // without a fixed Kotlin type.
        var data: JsonElement? = null
        var detail: JsonElement? = null
        // In sequential mode all five elements are read in index order, each with null as the
        // previous value.
        if (dec.decodeSequentially()) {
            success = dec.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), null)
            message = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            error = dec.decodeNullableSerializableElement(descriptor, 2, ApiErrorBodySerializer, null)
            data = dec.decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), null)
            detail = dec.decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), null)
        } else {
            var loop = true
            while (loop) {
                // DECODE_DONE ends the object. Any index outside 0..4 throws, even though every field is
                // optional.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    // Each branch passes the value held so far as previousValue and stores the
                    // decoded result in the matching local.
                    0 -> success = dec.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), success)
                    1 -> message = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), message)
                    2 -> error = dec.decodeNullableSerializableElement(descriptor, 2, ApiErrorBodySerializer, error)
                    3 -> data = dec.decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), data)
                    4 -> detail = dec.decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), detail)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // No validation happens here: an empty object decodes to all five fields null.
        return SendVerificationCodeResponse(success, message, error, data, detail)
    }

    override fun serialize(encoder: Encoder, value: SendVerificationCodeResponse) {
        val enc = encoder.beginStructure(descriptor)
        // When success is null and the format does not request defaults, the key is left out
        // entirely rather than written as null. The same rule applies to the four checks below.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.success != null) enc.encodeNullableSerializableElement(
            descriptor,
            0,
            Boolean.serializer(),
            value.success
        )
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.message != null) enc.encodeNullableSerializableElement(
            descriptor,
            1,
            String.serializer(),
            value.message
        )
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.error != null) enc.encodeNullableSerializableElement(
            descriptor,
            2,
            ApiErrorBodySerializer,
            value.error
        )
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.data != null) enc.encodeNullableSerializableElement(
            descriptor,
            3,
            JsonElement.serializer(),
            value.data
        )
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.detail != null) enc.encodeNullableSerializableElement(
            descriptor,
            4,
            JsonElement.serializer(),
            value.detail
        )
        enc.endStructure(descriptor)
    }

    /**
     * The type has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
