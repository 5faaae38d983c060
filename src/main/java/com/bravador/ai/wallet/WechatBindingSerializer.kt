/*
 * Serializer for WechatBinding with four elements: a required boolean and three optional nullable
 * strings under snake_case wire names. Decoding reads into local variables and records which
 * elements appeared in a bit mask. After endStructure it builds the object, or fails if the
 * boolean never appeared. Encoding always writes the boolean and writes each string only when it
 * is non-null or the format asks for defaults. The file-wide suppression lets it call the
 * library's internal missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WechatBindingSerializer : GeneratedSerializer<WechatBinding> {
    /**
     * The element order fixes the indices 0 to 3 used by deserialize, serialize and
     * childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.wallet.WechatBinding", this, 4).apply {
        addElement("bound", isOptional = false)
        addElement("nickname", isOptional = true)
        addElement("avatar_url", isOptional = true)
        addElement("authorization_status", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): WechatBinding {
        val composite = decoder.beginStructure(descriptor)
        var isDone = false
        var field0 = false
        var field1: String? = null
        var field2: String? = null
        var field3: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 0

        // Sequential formats supply every element in order, so all four are read directly and the
        // mask is set to 15, meaning bits 0 to 3 are all present.
        if (composite.decodeSequentially()) {
            field0 = composite.decodeBooleanElement(descriptor, 0)
            field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            field3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            seen = 15
        } else {
            while (!isDone) {
                // Otherwise the format reports indices in any order until DECODE_DONE, and each
                // hit sets its bit. For example, input with only bound and nickname leaves seen at
                // 1 or 2 = 3. A repeated key is decoded again and its later value is kept, while
                // an index outside 0 to 3 throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isDone = true
                    0 -> {
                        field0 = composite.decodeBooleanElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), field1)
                        seen = seen or 2
                    }
                    2 -> {
                        field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
                        seen = seen or 4
                    }
                    3 -> {
                        field3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // "bound" is the only required element
        if (seen and 1 != 1) {
            // Absent strings are not checked and stay null. A mask lacking bit 1, such as 14,
            // reaches this call.
            throwMissingFieldException(seen, 1, descriptor)
        }
        return WechatBinding(field0, field1, field2, field3)
    }

    override fun serialize(encoder: Encoder, value: WechatBinding) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeBooleanElement(descriptor, 0, value.bound)
        // With default settings, null strings are skipped, so a binding with only bound set
        // encodes as a single element.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nickname != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nickname)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.avatarUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.avatarUrl)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.authorizationStatus != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.authorizationStatus)
        }
        composite.endStructure(descriptor)
    }

    /**
     * WechatBinding has no type parameters, so there are no argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
