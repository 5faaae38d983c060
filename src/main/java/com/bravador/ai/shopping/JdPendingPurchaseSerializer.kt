/*
 * Converts JdPendingPurchase to and from any kotlinx.serialization format as a four-element
 * structure: owner, purchaseToken, createdAt and authorization, at indices 0 to 3. The descriptor
 * fixes those names and indices, childSerializers lists one serializer per index in the same
 * order, and deserialize and serialize both address elements by those indices, so all four places
 * must change together. deserialize records which elements it actually read in a bit mask and
 * hands that mask to the JdPendingPurchase constructor along with the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object JdPendingPurchaseSerializer : GeneratedSerializer<JdPendingPurchase> {
    /**
     * All four elements are non-optional. The count 4 passed here must equal the number of
     * addElement calls, and indices follow call order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.JdPendingPurchase", this@JdPendingPurchaseSerializer, 4).apply {
        addElement("owner", isOptional = false)
        addElement("purchaseToken", isOptional = false)
        addElement("createdAt", isOptional = false)
        addElement("authorization", isOptional = false)
    }

    /**
     * Entry i must be the serializer for element i, in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        JdPurchaseOwnerSerializer,
        StringSerializer,
        LongSerializer,
        ProductPromotionAuthorizationSerializer
    )

    override fun deserialize(decoder: Decoder): JdPendingPurchase {
        val decodingStructure = decoder.beginStructure(descriptor)
        // Locals start empty (null, or 0L for the time) and are filled as elements arrive. Any
        // element never read is passed on with this starting value and its mask bit clear.
        var readyForSequentialDecoding: JdPurchaseOwner? = null
        var elementHasNext: String? = null
        var necessaryAbpCode = 0L
        var optionalIdentification: ProductPromotionAuthorization? = null
        // Bit i is set once element i has been read.
        var seenMask = 0
        // decodeSequentially is true only for formats that promise every element once, in index
        // order. Each element is then read straight through without asking for indices, and the
        // mask is set to 0xF, all four bits.
        if (decodingStructure.decodeSequentially()) {
            val optionalGroupId = decodingStructure.decodeSerializableElement(descriptor, 0, JdPurchaseOwnerSerializer, null)
            val needsCacheTimeStamp = decodingStructure.decodeStringElement(descriptor, 1)
            val necessaryIdentification = decodingStructure.decodeLongElement(descriptor, 2)
            optionalIdentification = decodingStructure.decodeSerializableElement(descriptor, 3, ProductPromotionAuthorizationSerializer, null)
            necessaryAbpCode = necessaryIdentification
            elementHasNext = needsCacheTimeStamp
            readyForSequentialDecoding = optionalGroupId
            seenMask = 0xF
        } else {
            var decodeNext = true
            while (decodeNext) {
                // Otherwise the decoder names each next element. -1 ends the loop, and any index
                // outside 0..3 raises UnknownFieldException.
                when (val essentialAbpCode = decodingStructure.decodeElementIndex(descriptor)) {
                    -1 -> decodeNext = false
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // owner element is decoded with the earlier one in hand.
                        readyForSequentialDecoding = decodingStructure.decodeSerializableElement(descriptor, 0, JdPurchaseOwnerSerializer, readyForSequentialDecoding)
                        // Example: input holding only owner and createdAt leaves the mask at 0x1
                        // or 0x4, which is 0x5.
                        seenMask = seenMask or 0x1
                    }
                    1 -> {
                        elementHasNext = decodingStructure.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 0x2
                    }
                    2 -> {
                        necessaryAbpCode = decodingStructure.decodeLongElement(descriptor, 2)
                        seenMask = seenMask or 0x4
                    }
                    3 -> {
                        optionalIdentification = decodingStructure.decodeSerializableElement(descriptor, 3, ProductPromotionAuthorizationSerializer, optionalIdentification)
                        seenMask = seenMask or 0x8
                    }
                    else -> throw UnknownFieldException(essentialAbpCode)
                }
            }
        }
        // endStructure has to follow the last element read and come before the object is built.
        decodingStructure.endStructure(descriptor)
        return JdPendingPurchase(seenMask, readyForSequentialDecoding, elementHasNext, necessaryAbpCode, optionalIdentification)
    }

    /**
     * Writes all four elements every time, in index order, with no default skipping.
     */
    override fun serialize(encoder: Encoder, value: JdPendingPurchase) {
        val encodedStructure = encoder.beginStructure(descriptor)
        encodedStructure.encodeSerializableElement(descriptor, 0, JdPurchaseOwnerSerializer, value.owner)
        encodedStructure.encodeStringElement(descriptor, 1, value.purchaseToken)
        encodedStructure.encodeLongElement(descriptor, 2, value.createdAt)
        encodedStructure.encodeSerializableElement(descriptor, 3, ProductPromotionAuthorizationSerializer, value.authorization)
        encodedStructure.endStructure(descriptor)
    }

    /**
     * The type takes no type parameters, so there are no serializers to report for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
