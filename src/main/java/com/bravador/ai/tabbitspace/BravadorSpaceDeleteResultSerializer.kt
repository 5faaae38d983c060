/*
 * A kotlinx.serialization serializer for BravadorSpaceDeleteResult that reads and writes file_id,
 * status and an optional retryable flag. The file-level suppression lets it call the library's
 * internal throwMissingFieldException. Decoding records which elements were seen in a bitmask and
 * fails when either required string is missing, while retryable defaults to false. Encoding omits
 * a false retryable unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.tabbitspace

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BravadorSpaceDeleteResultSerializer : GeneratedSerializer<BravadorSpaceDeleteResult> {
    /**
     * deserialize and serialize use these element indexes 0 to 2; only retryable is optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.tabbitspace.BravadorSpaceDeleteResult", this, 3).apply {
            addElement("file_id", isOptional = false)
            addElement("status", isOptional = false)
            addElement("retryable", isOptional = true)
        }

    /**
     * The order must match the descriptor's element indexes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): BravadorSpaceDeleteResult {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var fileId: String? = null
        var status: String? = null
        var retryable = false
        var remaining = true
        // Mask of the elements that were present in the input.
        var bitset = 0
        // Formats that decode sequentially supply every element in order, so all three bits are
        // set at once.
        if (input.decodeSequentially()) {
            fileId = input.decodeStringElement(descriptor, 0)
            status = input.decodeStringElement(descriptor, 1)
            retryable = input.decodeBooleanElement(descriptor, 2)
            bitset = 0x07
        } else {
            while (remaining) {
                // Elements may arrive in any order; an index outside 0 to 2 throws
                // SerializationException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> remaining = false
                    0 -> {
                        fileId = input.decodeStringElement(descriptor, 0)
                        bitset = bitset or 0x01
                    }
                    1 -> {
                        status = input.decodeStringElement(descriptor, 1)
                        bitset = bitset or 0x02
                    }
                    2 -> {
                        retryable = input.decodeBooleanElement(descriptor, 2)
                        bitset = bitset or 0x04
                    }
                    else -> throw kotlinx.serialization.SerializationException("An unknown field for index $index")
                }
            }
        }
        input.endStructure(descriptor)
        // fileId and status are required: an absent one fails here, as the plugin's constructor does.
        if (bitset and 0x03 != 0x03) kotlinx.serialization.internal.throwMissingFieldException(bitset, 0x03, descriptor)
        // The non-null assertions cannot fail here because the mask check ran first; retryable
        // stays false when absent.
        return BravadorSpaceDeleteResult(fileId!!, status!!, retryable)
    }

    override fun serialize(encoder: Encoder, value: BravadorSpaceDeleteResult) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        val fileId = value.fileId
        val retryable = value.retryable
        output.encodeStringElement(descriptor, 0, fileId)
        output.encodeStringElement(descriptor, 1, value.status)
        // A false retryable is written only when the format encodes defaults, while a true one is
        // always written.
        if (output.shouldEncodeElementDefault(descriptor, 2) || retryable) {
            output.encodeBooleanElement(descriptor, 2, retryable)
        }
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
