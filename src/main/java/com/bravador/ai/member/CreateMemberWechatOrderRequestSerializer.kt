/*
 * Converts CreateMemberWechatOrderRequest to and from kotlinx.serialization formats under the keys
 * product_sku_id, request_no and expected_price. The descriptor fixes element indices 0 to 2.
 * childSerializers, deserialize and serialize all address elements by those same indices, so a
 * change to one must be made in all four places. Decoding collects values into locals and builds
 * the request only after endStructure. Encoding always writes the two required values, and writes
 * expected_price only when it is set or defaults are being encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.member

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CreateMemberWechatOrderRequestSerializer : GeneratedSerializer<CreateMemberWechatOrderRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.CreateMemberWechatOrderRequest", this, 3).apply {
            addElement("product_sku_id", isOptional = false)
            addElement("request_no", isOptional = false)
            addElement("expected_price", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        StringSerializer,
        MemberExpectedPriceSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): CreateMemberWechatOrderRequest {
        val d = decoder.beginStructure(descriptor)
        // No presence check follows. A missing product_sku_id leaves 0, while a missing request_no
        // reaches the !! below and throws NullPointerException.
        var productSkuId = 0
        var requestNo: String? = null
        var expectedPrice: MemberPrice? = null
        if (d.decodeSequentially()) {
            // Elements arrive in declaration order, so no index loop is needed.
            productSkuId = d.decodeIntElement(descriptor, 0)
            requestNo = d.decodeStringElement(descriptor, 1)
            expectedPrice = d.decodeNullableSerializableElement(descriptor, 2, MemberExpectedPriceSerializer, null)
        } else {
            loop@ while (true) {
                // JSON decoders take this branch. -1 means the structure is finished, and any
                // index other than 0 to 2 throws UnknownFieldException.
                when (val idx = d.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> productSkuId = d.decodeIntElement(descriptor, 0)
                    1 -> requestNo = d.decodeStringElement(descriptor, 1)
                    2 -> expectedPrice =
                        d.decodeNullableSerializableElement(descriptor, 2, MemberExpectedPriceSerializer, expectedPrice)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        d.endStructure(descriptor)
        return CreateMemberWechatOrderRequest(
            productSkuId = productSkuId,
            requestNo = requestNo!!,
            expectedPrice = expectedPrice,
        )
    }

    override fun serialize(encoder: Encoder, value: CreateMemberWechatOrderRequest) {
        val c = encoder.beginStructure(descriptor)
        c.encodeIntElement(descriptor, 0, value.productSkuId)
        c.encodeStringElement(descriptor, 1, value.requestNo)
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.expectedPrice != null) {
            c.encodeNullableSerializableElement(descriptor, 2, MemberExpectedPriceSerializer, value.expectedPrice)
        }
        c.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
