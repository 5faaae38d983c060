/*
 * Converts WechatMiniPhoneFinishResponse with two elements: a required status string at index 0
 * and an optional login at index 1 that delegates to PhoneLoginResponseSerializer. deserialize
 * records which elements arrived in a bit mask and rejects input without status once the structure
 * is closed. serialize always writes status and writes login only when it is non-null or the
 * format asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object WechatMiniPhoneFinishResponseSerializer :
    GeneratedSerializer<WechatMiniPhoneFinishResponse> {
    override val descriptor: SerialDescriptor

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    init {
        val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bravador.ai.auth.WechatMiniPhoneFinishResponse",
            this,
            2
        )
        // false makes status required, which the mask check in deserialize enforces; true lets
        // login be absent.
        pluginGeneratedSerialDescriptor.addElement("status", false)
        pluginGeneratedSerialDescriptor.addElement("login", true)
        this.descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Order must match the descriptor: a non-null String first, then the nested login serializer
     * made nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            PhoneLoginResponseSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): WechatMiniPhoneFinishResponse {
        // Bit 0 is set when status was read and bit 1 when login was read.
        val seenMask: Int
        val desc = this.descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(desc)
        var status: String? = null
        var phoneLoginResponse: PhoneLoginResponse? = null
        if (beginStructure.decodeSequentially()) {
            status = beginStructure.decodeStringElement(desc, 0)
            phoneLoginResponse = beginStructure.decodeNullableSerializableElement(
                desc,
                1,
                PhoneLoginResponseSerializer,
                null
            )
            // The sequential path reads both elements, so both bits count as set (binary 11).
            seenMask = 3
        } else {
            var mask = 0
            var reading = true
            while (reading) {
                // Example: {"login":{}} without status leaves the mask at 2, so the check below
                // fails. {"status":"ok"} gives a mask of 1, and login stays null.
                val index = beginStructure.decodeElementIndex(desc)
                if (index == CompositeDecoder.DECODE_DONE) {
                    reading = false
                } else if (index == 0) {
                    status = beginStructure.decodeStringElement(desc, 0)
                    mask = (mask or 1)
                } else if (index == 1) {
                    phoneLoginResponse = beginStructure.decodeNullableSerializableElement(
                        desc,
                        1,
                        PhoneLoginResponseSerializer,
                        phoneLoginResponse
                    )
                    mask = (mask or 2)
                } else {
                    throw UnknownFieldException(index)
                }
            }
            seenMask = mask
        }
        beginStructure.endStructure(desc)
        // "status" is a required element
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, desc)
        }
        // status is non-null here because bit 0 is set only right after decodeStringElement
        // assigns it.
        return WechatMiniPhoneFinishResponse(status!!, phoneLoginResponse)
    }

    override fun serialize(encoder: Encoder, value: WechatMiniPhoneFinishResponse) {
        val serialDesc = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        output.encodeStringElement(serialDesc, 0, value.status)
        // A null login is left out unless the format encodes defaults.
        val shouldEncodeElementDefault = output.shouldEncodeElementDefault(
            serialDesc,
            1
        ) || value.login != null
        if (shouldEncodeElementDefault) {
            output.encodeNullableSerializableElement(
                serialDesc,
                1,
                PhoneLoginResponseSerializer,
                value.login
            )
        }
        output.endStructure(serialDesc)
    }
}
