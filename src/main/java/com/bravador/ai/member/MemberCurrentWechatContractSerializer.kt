/*
 * Converts MemberCurrentWechatContract to and from kotlinx.serialization formats as a structure of
 * seventeen elements: one boolean flag followed by sixteen nullable strings, ints, longs and a
 * boolean. The descriptor, childSerializers, both deserialize branches and serialize share one
 * index order. An element that is inserted or reordered has to be moved in each of them together.
 * Decoding gathers values into locals, closes the structure and then calls the constructor once.
 * Encoding walks the same indices and drops null values unless the encoder asks for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * has_contract is required and always written. contract_status and the contract details are
 * optional and left out when null unless defaults are encoded.
 */
object MemberCurrentWechatContractSerializer : GeneratedSerializer<MemberCurrentWechatContract> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberCurrentWechatContract", this, 17).apply {
            addElement("has_contract", isOptional = false)
            // Indices 1 to 8 are all nullable strings, each decoded into the local of the same
            // position.
            addElement("contract_status", isOptional = true)
            addElement("contract_id", isOptional = true)
            addElement("contract_no", isOptional = true)
            addElement("status", isOptional = true)
            addElement("plan_name", isOptional = true)
            addElement("plan_type", isOptional = true)
            addElement("period_type", isOptional = true)
            addElement("display_period_type", isOptional = true)
            // first_amount and renewal_amount map to Int?, so a fractional or out-of-Int-range
            // number in the input makes decoding of that element fail.
            addElement("first_amount", isOptional = true)
            addElement("renewal_amount", isOptional = true)
            addElement("currency", isOptional = true)
            // Expiry appears under two keys with different types: vip_expire_at as a string and
            // vip_expire_time as a long. Both are kept, and neither is derived from the other
            // here.
            addElement("vip_expire_at", isOptional = true)
            addElement("vip_expire_time", isOptional = true)
            addElement("next_payment_time", isOptional = true)
            // package_reset_only is the only nullable boolean, so a missing key gives null rather
            // than false.
            addElement("package_reset_only", isOptional = true)
            addElement("package_expire_at", isOptional = true)
        }

    /**
     * Each entry's position and type must match the descriptor index and the decode call for that
     * index. For example, entry 9 is IntSerializer.nullable because element 9 is decoded with
     * IntSerializer into an Int?.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        LongSerializer.nullable,
        LongSerializer.nullable,
        BooleanSerializer.nullable,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): MemberCurrentWechatContract {
        val d = decoder.beginStructure(descriptor)
        // An absent has_contract leaves false, because nothing here checks that a required element
        // was seen. Every other local stays null when its key is missing.
        var hasContract = false
        var contractStatus: String? = null
        var contractId: String? = null
        var contractNo: String? = null
        var status: String? = null
        var planName: String? = null
        var planType: String? = null
        var periodType: String? = null
        var displayPeriodType: String? = null
        var firstAmount: Int? = null
        var renewalAmount: Int? = null
        var currency: String? = null
        var vipExpireAt: String? = null
        var vipExpireTime: Long? = null
        var nextPaymentTime: Long? = null
        var packageResetOnly: Boolean? = null
        var packageExpireAt: String? = null
        // JSON decoders return false here and go to the index loop. The sequential branch passes
        // null as the previous value because no element has been read before.
        if (d.decodeSequentially()) {
            // Elements arrive in declaration order, so no index loop is needed.
            hasContract = d.decodeBooleanElement(descriptor, 0)
            contractStatus = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            contractId = d.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            contractNo = d.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            status = d.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            planName = d.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
            planType = d.decodeNullableSerializableElement(descriptor, 6, StringSerializer, null)
            periodType = d.decodeNullableSerializableElement(descriptor, 7, StringSerializer, null)
            displayPeriodType = d.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null)
            firstAmount = d.decodeNullableSerializableElement(descriptor, 9, IntSerializer, null)
            renewalAmount = d.decodeNullableSerializableElement(descriptor, 10, IntSerializer, null)
            currency = d.decodeNullableSerializableElement(descriptor, 11, StringSerializer, null)
            vipExpireAt = d.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
            vipExpireTime = d.decodeNullableSerializableElement(descriptor, 13, LongSerializer, null)
            nextPaymentTime = d.decodeNullableSerializableElement(descriptor, 14, LongSerializer, null)
            packageResetOnly = d.decodeNullableSerializableElement(descriptor, 15, BooleanSerializer, null)
            packageExpireAt = d.decodeNullableSerializableElement(descriptor, 16, StringSerializer, null)
        } else {
            loop@ while (true) {
                // Keys may arrive in any order. -1 ends the structure, and an index outside 0 to
                // 16 throws UnknownFieldException.
                when (val idx = d.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> hasContract = d.decodeBooleanElement(descriptor, 0)
                    // The current local is passed as the previous value, so for a repeated key the
                    // element serializer receives what was read so far.
                    1 -> contractStatus = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, contractStatus)
                    2 -> contractId = d.decodeNullableSerializableElement(descriptor, 2, StringSerializer, contractId)
                    3 -> contractNo = d.decodeNullableSerializableElement(descriptor, 3, StringSerializer, contractNo)
                    4 -> status = d.decodeNullableSerializableElement(descriptor, 4, StringSerializer, status)
                    5 -> planName = d.decodeNullableSerializableElement(descriptor, 5, StringSerializer, planName)
                    6 -> planType = d.decodeNullableSerializableElement(descriptor, 6, StringSerializer, planType)
                    7 -> periodType = d.decodeNullableSerializableElement(descriptor, 7, StringSerializer, periodType)
                    8 -> displayPeriodType = d.decodeNullableSerializableElement(descriptor, 8, StringSerializer, displayPeriodType)
                    9 -> firstAmount = d.decodeNullableSerializableElement(descriptor, 9, IntSerializer, firstAmount)
                    10 -> renewalAmount = d.decodeNullableSerializableElement(descriptor, 10, IntSerializer, renewalAmount)
                    11 -> currency = d.decodeNullableSerializableElement(descriptor, 11, StringSerializer, currency)
                    12 -> vipExpireAt = d.decodeNullableSerializableElement(descriptor, 12, StringSerializer, vipExpireAt)
                    13 -> vipExpireTime = d.decodeNullableSerializableElement(descriptor, 13, LongSerializer, vipExpireTime)
                    14 -> nextPaymentTime = d.decodeNullableSerializableElement(descriptor, 14, LongSerializer, nextPaymentTime)
                    15 -> packageResetOnly = d.decodeNullableSerializableElement(descriptor, 15, BooleanSerializer, packageResetOnly)
                    16 -> packageExpireAt = d.decodeNullableSerializableElement(descriptor, 16, StringSerializer, packageExpireAt)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // The structure is closed before the object is built, so the constructor only ever sees
        // fully decoded values.
        d.endStructure(descriptor)
        // Values are passed by name, so the constructor's parameter order need not match the
        // descriptor order, but every name must exist on MemberCurrentWechatContract.
        return MemberCurrentWechatContract(
            hasContract = hasContract,
            contractStatus = contractStatus,
            contractId = contractId,
            contractNo = contractNo,
            status = status,
            planName = planName,
            planType = planType,
            periodType = periodType,
            displayPeriodType = displayPeriodType,
            firstAmount = firstAmount,
            renewalAmount = renewalAmount,
            currency = currency,
            vipExpireAt = vipExpireAt,
            vipExpireTime = vipExpireTime,
            nextPaymentTime = nextPaymentTime,
            packageResetOnly = packageResetOnly,
            packageExpireAt = packageExpireAt,
        )
    }

    override fun serialize(encoder: Encoder, value: MemberCurrentWechatContract) {
        val c = encoder.beginStructure(descriptor)
        c.encodeBooleanElement(descriptor, 0, value.hasContract)
        // shouldEncodeElementDefault is true when the format is set to write defaults, such as
        // Json with encodeDefaults. In that case the element is written even when contract_status
        // is null; otherwise a null leaves the key out.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.contractStatus != null) {
            c.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.contractStatus)
        }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.contractId != null) {
            c.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.contractId)
        }
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.contractNo != null) {
            c.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.contractNo)
        }
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.status != null) {
            c.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.status)
        }
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.planName != null) {
            c.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.planName)
        }
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.planType != null) {
            c.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.planType)
        }
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.periodType != null) {
            c.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.periodType)
        }
        if (c.shouldEncodeElementDefault(descriptor, 8) || value.displayPeriodType != null) {
            c.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.displayPeriodType)
        }
        // Only null counts as absent. firstAmount = 0 is non-null and therefore written, while
        // firstAmount = null is skipped under default settings.
        if (c.shouldEncodeElementDefault(descriptor, 9) || value.firstAmount != null) {
            c.encodeNullableSerializableElement(descriptor, 9, IntSerializer, value.firstAmount)
        }
        if (c.shouldEncodeElementDefault(descriptor, 10) || value.renewalAmount != null) {
            c.encodeNullableSerializableElement(descriptor, 10, IntSerializer, value.renewalAmount)
        }
        if (c.shouldEncodeElementDefault(descriptor, 11) || value.currency != null) {
            c.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.currency)
        }
        if (c.shouldEncodeElementDefault(descriptor, 12) || value.vipExpireAt != null) {
            c.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.vipExpireAt)
        }
        // vip_expire_time and next_payment_time go through LongSerializer, so a value beyond Int
        // range, such as 5000000000, round-trips unchanged.
        if (c.shouldEncodeElementDefault(descriptor, 13) || value.vipExpireTime != null) {
            c.encodeNullableSerializableElement(descriptor, 13, LongSerializer, value.vipExpireTime)
        }
        if (c.shouldEncodeElementDefault(descriptor, 14) || value.nextPaymentTime != null) {
            c.encodeNullableSerializableElement(descriptor, 14, LongSerializer, value.nextPaymentTime)
        }
        if (c.shouldEncodeElementDefault(descriptor, 15) || value.packageResetOnly != null) {
            c.encodeNullableSerializableElement(descriptor, 15, BooleanSerializer, value.packageResetOnly)
        }
        // This is the last element. Adding a field after it means a new index 17, a new descriptor
        // entry, a new childSerializers entry and a count of 18.
        if (c.shouldEncodeElementDefault(descriptor, 16) || value.packageExpireAt != null) {
            c.encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.packageExpireAt)
        }
        // endStructure must follow every element write, since the encoder closes the structure
        // here.
        c.endStructure(descriptor)
    }

    /**
     * The contract type has no type parameters, so no parameter serializers are reported.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
