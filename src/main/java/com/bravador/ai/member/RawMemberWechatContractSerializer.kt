/*
 * Encodes and decodes RawMemberWechatContract as a structure of 13 optional, nullable elements
 * named by their wire keys, such as order_no and contract_status. The descriptor,
 * childSerializers, the locals in deserialize and the blocks in serialize all share one index per
 * element. That index runs from 0 for order_no to 12 for discount_cycle_count, so adding or moving
 * a field means updating every one of them in step. The keys order_no, sale_price and
 * original_price are carried as raw JsonElement values instead of a fixed type. Absent elements
 * decode to null, and null elements are omitted when encoding unless the format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

object RawMemberWechatContractSerializer : GeneratedSerializer<RawMemberWechatContract> {
    override val descriptor: SerialDescriptor = run {
        // The count 13 must equal the number of addElement calls. Passing true marks each key
        // optional in the descriptor, which matches deserialize: it never requires a key and
        // leaves missing ones null.
        val pluginClass = PluginGeneratedSerialDescriptor("com.bravador.ai.member.RawMemberWechatContract", this, 13)
        pluginClass.addElement("order_no", true)
        pluginClass.addElement("order_status_str", true)
        pluginClass.addElement("checkout_mode", true)
        pluginClass.addElement("checkout_url", true)
        pluginClass.addElement("expire_time", true)
        pluginClass.addElement("contract_no", true)
        pluginClass.addElement("contract_status", true)
        pluginClass.addElement("sale_price", true)
        pluginClass.addElement("original_price", true)
        pluginClass.addElement("currency", true)
        pluginClass.addElement("promotion_source", true)
        pluginClass.addElement("discount_scope", true)
        pluginClass.addElement("discount_cycle_count", true)
        pluginClass
    }

    /**
     * Position i here is the serializer for descriptor element i. The JsonElement entries accept
     * any JSON value, so an order number or a price is kept exactly as sent, whether number or
     * string, and these entries tie the structure to the Json format.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            JsonElement.serializer().nullable,
            String.serializer().nullable,      // order_status_str
            String.serializer().nullable,         // checkout_mode as string
            String.serializer().nullable,      // checkout_url
            String.serializer().nullable,     // expire_time
            String.serializer().nullable,      // contract_no
            String.serializer().nullable,      // contract_status
            JsonElement.serializer().nullable,         // sale_price
            JsonElement.serializer().nullable,     // original_price
            String.serializer().nullable,      // currency
            String.serializer().nullable,         // promotion_source
            String.serializer().nullable,         // discount_scope
            Int.serializer().nullable  // discount_cycle_count
        )
    }

    /**
     * Every local starts as null, so any key the input lacks stays null in the result. For
     * example, {"order_no": 42} gives orderNo as the JSON number 42 and leaves the other twelve
     * fields null.
     */
    override fun deserialize(decoder: Decoder): RawMemberWechatContract {
        val descriptor = descriptor
        var composite = decoder.beginStructure(descriptor)
        var orderNo: JsonElement? = null
        var orderStatusStr: String? = null
        var checkoutModeStr: String? = null
        var checkoutUrl: String? = null
        var expireTime: String? = null
        var contractNo: String? = null
        var contractStatus: String? = null
        var salePrice: JsonElement? = null
        var originalPrice: JsonElement? = null
        var currency: String? = null
        var promotionSource: String? = null
        var discountScope: String? = null
        var discountCycleCount: Int? = null
        // This path is taken only when the decoder promises all 13 elements in index order, so
        // each is read exactly once with no earlier value to merge.
        if (composite.decodeSequentially()) {
            orderNo = composite.decodeNullableSerializableElement(descriptor, 0, JsonElement.serializer().nullable, null)
            orderStatusStr = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
            checkoutModeStr = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, null)
            checkoutUrl = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, null)
            expireTime = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer().nullable, null)
            contractNo = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, null)
            contractStatus = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, null)
            salePrice = composite.decodeNullableSerializableElement(descriptor, 7, JsonElement.serializer().nullable, null)
            originalPrice = composite.decodeNullableSerializableElement(descriptor, 8, JsonElement.serializer().nullable, null)
            currency = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer().nullable, null)
            promotionSource = composite.decodeNullableSerializableElement(descriptor, 10, String.serializer().nullable, null)
            discountScope = composite.decodeNullableSerializableElement(descriptor, 11, String.serializer().nullable, null)
            discountCycleCount = composite.decodeNullableSerializableElement(descriptor, 12, Int.serializer().nullable, null)
        } else {
            while (true) {
                // A value of -1 signals the end of the object, and the Json decoder skips or
                // rejects keys outside the 13 names according to its ignoreUnknownKeys setting.
                // Any other unexpected index reaches the else branch as UnknownFieldException.
                // Passing the current local as the previous value lets a repeated key replace the
                // earlier one.
                when(val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    -1-> break
                    0 -> orderNo = composite.decodeNullableSerializableElement(descriptor, 0, JsonElement.serializer().nullable, orderNo)
                    1 -> orderStatusStr = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, orderStatusStr)
                    2 -> checkoutModeStr = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, checkoutModeStr)
                    3 -> checkoutUrl = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, checkoutUrl)
                    4 -> expireTime = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer().nullable, expireTime)
                    5 -> contractNo = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer().nullable, contractNo)
                    6 -> contractStatus = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, contractStatus)
                    7 -> salePrice = composite.decodeNullableSerializableElement(descriptor, 7, JsonElement.serializer().nullable, salePrice)
                    8 -> originalPrice = composite.decodeNullableSerializableElement(descriptor, 8, JsonElement.serializer().nullable, originalPrice)
                    9 -> currency = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer().nullable, currency)
                    10 -> promotionSource = composite.decodeNullableSerializableElement(descriptor, 10, String.serializer().nullable, promotionSource)
                    11 -> discountScope = composite.decodeNullableSerializableElement(descriptor, 11, String.serializer().nullable, discountScope)
                    // discount_cycle_count is read as Int, so a fractional or out-of-range number
                    // makes decoding fail rather than being truncated.
                    12 -> discountCycleCount = composite.decodeNullableSerializableElement(descriptor, 12, Int.serializer().nullable, discountCycleCount)
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closing the structure after the elements lets the decoder consume the end of the object
        // before the instance is built.
        composite.endStructure(descriptor)
        // The locals orderStatusStr and checkoutModeStr feed the properties orderStatus and
        // checkoutMode, which carry the order_status_str and checkout_mode keys.
        return RawMemberWechatContract(
            orderNo = orderNo,
            orderStatus = orderStatusStr,
            checkoutMode = checkoutModeStr,
            checkoutUrl = checkoutUrl,
            expireTime = expireTime,
            contractNo = contractNo,
            contractStatus = contractStatus,
            salePrice = salePrice,
            originalPrice = originalPrice,
            currency = currency,
            promotionSource = promotionSource,
            discountScope = discountScope,
            discountCycleCount = discountCycleCount
        )
    }

    /**
     * Elements are written in index order. Each block writes its key only when the value is
     * non-null or when shouldEncodeElementDefault reports that the format wants defaults. With
     * Json encodeDefaults off, a contract holding only contractNo = "C1" therefore encodes as
     * {"contract_no":"C1"}.
     */
    override fun serialize(encoder: Encoder, value: RawMemberWechatContract) {
        val descriptor = descriptor
        var composite = encoder.beginStructure(descriptor)
        // order_no is written back as the stored JsonElement, so a number stays a number and a
        // quoted string stays a string.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.orderNo != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                0,
                JsonElement.serializer().nullable,
                value.orderNo
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.orderStatus != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer().nullable,
                value.orderStatus
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.checkoutMode != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer().nullable,
                value.checkoutMode
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.checkoutUrl != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer().nullable,
                value.checkoutUrl
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.expireTime != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer().nullable,
                value.expireTime
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.contractNo != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer().nullable,
                value.contractNo
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.contractStatus != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer().nullable,
                value.contractStatus
            )
        }
        // Both prices are written back as their stored JsonElement, with no conversion to a
        // numeric type, so a value decoded and re-encoded keeps its original JSON form.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.salePrice != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                7,
                JsonElement.serializer().nullable,
                value.salePrice
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.originalPrice != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                8,
                JsonElement.serializer().nullable,
                value.originalPrice
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.currency != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                9,
                String.serializer().nullable,
                value.currency
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.promotionSource != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                10,
                String.serializer().nullable,
                value.promotionSource
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.discountScope != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                11,
                String.serializer().nullable,
                value.discountScope
            )
        }
        // The last element, index 12, is written through the Int serializer, matching how
        // deserialize reads it.
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.discountCycleCount != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                12,
                Int.serializer().nullable,
                value.discountCycleCount
            )
        }
        // The object is closed only after the last element so the encoder can finish it; writing
        // an element after this point would fall outside the structure.
        composite.endStructure(descriptor)
    }

    /**
     * RawMemberWechatContract has no type parameters, so no type-parameter serializers are
     * supplied.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
