/*
 * Converts MemberOrderListResponse to and from a four-element structure of offset, limit, has_more
 * and items, in kotlinx.serialization's GeneratedSerializer form. The descriptor sets indices 0 to
 * 3, and these must match childSerializers, the sequential decode order and the when branches. All
 * four elements are optional. Absent input leaves 0, 0, false and an empty list, and serialize
 * drops any field equal to those defaults unless the encoder asks for defaults to be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@kotlin.OptIn(
    kotlinx.serialization.ExperimentalSerializationApi::class,
    kotlinx.serialization.InternalSerializationApi::class,
)
internal object MemberOrderListResponseSerializer : GeneratedSerializer<MemberOrderListResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberOrderListResponse", this@MemberOrderListResponseSerializer, 4).apply {
            addElement("offset", true)
            addElement("limit", true)
            // The serial name has_more maps to the hasMore property, so input keys use the
            // snake_case form.
            addElement("has_more", true)
            addElement("items", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The items serializer is read through .value from slot 3 of the companion's serializers
        // array, the same slot that deserialize and serialize use.
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            MemberOrderListResponse.serializers[3].value,
        )
    }

    override fun deserialize(decoder: Decoder): MemberOrderListResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = MemberOrderListResponse.serializers

        var offset = 0
        var limit = 0
        var hasMore = false
        var items: List<MemberOrder> = emptyList()
        var index: Int

        // A sequential decoder hands over all four elements in index order, so each one is read
        // directly.
        if (input.decodeSequentially()) {
            offset = input.decodeIntElement(descriptor, 0)
            limit = input.decodeIntElement(descriptor, 1)
            hasMore = input.decodeBooleanElement(descriptor, 2)
            items = input.decodeSerializableElement(
                descriptor,
                3,
                serializers[3].value,
                null,
            ) as List<MemberOrder>
        } else {
            var continueLoop = true

            while (continueLoop) {
                // Elements may arrive in any order or be absent; -1 ends the loop, and an index
                // outside 0..3 throws UnknownFieldException.
                index = input.decodeElementIndex(descriptor)

                when (index) {
                    -1 -> continueLoop = false
                    0 -> offset = input.decodeIntElement(descriptor, 0)
                    1 -> limit = input.decodeIntElement(descriptor, 1)
                    2 -> hasMore = input.decodeBooleanElement(descriptor, 2)
                    3 -> items = input.decodeSerializableElement(
                        descriptor,
                        3,
                        serializers[3].value,
                        items,
                    ) as List<MemberOrder>
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)
        return MemberOrderListResponse(offset, limit, hasMore, items)
    }

    override fun serialize(encoder: Encoder, value: MemberOrderListResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)

        if (output.shouldEncodeElementDefault(descriptor, 0) || value.offset != 0) {
            output.encodeIntElement(descriptor, 0, value.offset)
        }

        if (output.shouldEncodeElementDefault(descriptor, 1) || value.limit != 0) {
            output.encodeIntElement(descriptor, 1, value.limit)
        }

        // hasMore is written only when it is true or when defaults are requested, so false is
        // dropped by default.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.hasMore) {
            output.encodeBooleanElement(descriptor, 2, value.hasMore)
        }

        // The list check compares content: an empty list equals emptyList(), so items=[] with
        // defaults off writes no items key.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.items != emptyList<MemberOrder>()) {
            output.encodeSerializableElement(
                descriptor,
                3,
                MemberOrderListResponse.serializers[3].value,
                value.items,
            )
        }

        output.endStructure(descriptor)
    }
}
