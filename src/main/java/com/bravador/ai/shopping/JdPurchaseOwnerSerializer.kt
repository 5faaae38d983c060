/*
 * A hand-written kotlinx.serialization serializer that encodes a JdPurchaseOwner as a two-element
 * structure, with userId at index 0 followed by environment at index 1, both as required strings.
 * The descriptor, childSerializers, serialize and deserialize all refer to elements by these
 * indices, so their order must stay the same in every one of them. Deserialization accepts both
 * sequential decoding and index-driven decoding, and it throws if either field never arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * JdPurchaseOwner 的序列化器。
 * 顺序固定:userId 在前、environment 在后。
 */
@OptIn(InternalSerializationApi::class)
internal object JdPurchaseOwnerSerializer : GeneratedSerializer<JdPurchaseOwner> {
    /**
     * The descriptor is built once. The second argument of addElement is false, which marks each
     * element as not optional, so formats expect both to be present.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.JdPurchaseOwner", this, 2).also {
            it.addElement("userId", false)
            it.addElement("environment", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): JdPurchaseOwner {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        var userId: String? = null
        var environment: String? = null
        var seen = 0

        // Sequential mode is used only when the decoder reports that it will supply elements in
        // descriptor order, so the fields are read by position with no index lookup.
        if (dec.decodeSequentially()) {
            userId = dec.decodeStringElement(descriptor, 0)
            environment = dec.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                // In index-driven mode, elements can arrive in any order, and any index other than
                // 0 or 1 is rejected with UnknownFieldException.
                when (val idx = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { userId = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { environment = dec.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // A missing field throws IllegalArgumentException carrying the field name. For example,
        // input containing only userId fails with the message "environment".
        return JdPurchaseOwner(requireNotNull(userId) { "userId" }, requireNotNull(environment) { "environment" })
    }

    override fun serialize(encoder: Encoder, value: JdPurchaseOwner) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.userId)
        enc.encodeStringElement(descriptor, 1, value.environment)
        enc.endStructure(descriptor)
    }
}
