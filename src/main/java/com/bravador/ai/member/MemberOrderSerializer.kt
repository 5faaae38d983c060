/*
 * Converts MemberOrder to and from a kotlinx.serialization format as a GeneratedSerializer. The
 * init block builds a 27-element descriptor whose positions act as the shared key:
 * childSerializers, the when branches in deserialize, the seen-mask bits and the writes in
 * serialize all use the same index for the same key. Decoding collects each key into a local and
 * records which indices were read in one Int bit mask. It then passes that mask and all values to
 * the MemberOrder constructor. Encoding writes elements in index order and leaves out any whose
 * value equals its empty default unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.member

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MemberOrderSerializer : GeneratedSerializer<MemberOrder> {
    /**
     * Declared without an initializer and assigned only in the init block, so every method sees
     * the finished 27-element descriptor.
     */
    override val descriptor: SerialDescriptor

    init {
        // The third argument, 27, is the element count and must equal the number of addElement
        // calls that follow. Adding or removing a key means changing that count, childSerializers,
        // deserialize and serialize, all at the same index. Passing this lets the descriptor take
        // element descriptors from childSerializers.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberOrder", this, 27)
        // Each addElement call takes the next index, starting at 0 for order_no. The true argument
        // marks the element optional, and deserialize never checks the mask for missing keys, so
        // an object lacking any of these keys still decodes.
        pluginDescriptor.addElement("order_no", true)
        pluginDescriptor.addElement("user_id", true)
        pluginDescriptor.addElement("business_type", true)
        pluginDescriptor.addElement("product_sku_id", true)
        // productSkuId is its own element at index 4, separate from product_sku_id at index 3, so
        // each spelling fills its own property rather than one shared value. The same holds for
        // paymentType at 15 beside payment_type at 14.
        pluginDescriptor.addElement("productSkuId", true)
        pluginDescriptor.addElement("business_id", true)
        pluginDescriptor.addElement("product_code", true)
        pluginDescriptor.addElement("products", true)
        pluginDescriptor.addElement("title", true)
        pluginDescriptor.addElement("subtitle", true)
        pluginDescriptor.addElement("currency", true)
        pluginDescriptor.addElement("total_amount", true)
        pluginDescriptor.addElement("paid_amount", true)
        pluginDescriptor.addElement("refunded_amount", true)
        pluginDescriptor.addElement("payment_type", true)
        pluginDescriptor.addElement("paymentType", true)
        pluginDescriptor.addElement("provider_type", true)
        pluginDescriptor.addElement("payment_method", true)
        pluginDescriptor.addElement("payment_action", true)
        pluginDescriptor.addElement("can_cancel", true)
        // records at 20, payment_records at 21 and products at 7 are the only elements whose
        // serializers come from MemberOrder.serializers rather than a built-in one.
        pluginDescriptor.addElement("records", true)
        pluginDescriptor.addElement("payment_records", true)
        pluginDescriptor.addElement("status", true)
        pluginDescriptor.addElement("status_str", true)
        pluginDescriptor.addElement("create_time", true)
        pluginDescriptor.addElement("paid_time", true)
        pluginDescriptor.addElement("close_time", true)
        descriptor = pluginDescriptor
    }

    /**
     * Returns one serializer per element in descriptor order, so position n here must describe
     * element n. The non-null StringSerializer entries are exactly the indices that deserialize
     * reads with decodeStringElement: 1, 2, 8, 10 to 13, 23 and 24. The three list entries are
     * read through .value from MemberOrder.serializers at 7, 20 and 21.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            JsonElementSerializer.nullable,
            StringSerializer,
            StringSerializer,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            StringSerializer.nullable,
            MemberOrder.serializers[7].value,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
            MemberOrder.serializers[20].value,
            MemberOrder.serializers[21].value,
            JsonElementSerializer.nullable,
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )
    }

    /**
     * The suppression covers the casts of the three List<*> locals to their typed lists when the
     * constructor is called.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): MemberOrder {
        var reading = true
        var index: Int
        // This local descriptor is passed to every element call. beginStructure and endStructure
        // must receive the same one.
        val descriptor: SerialDescriptor = this.descriptor
        val structure = decoder.beginStructure(descriptor)
        // Read once so both decode paths take the list serializers at 7, 20 and 21 from the same
        // array.
        val serializers = MemberOrder.serializers
        // Each element gets one nullable local, all starting null. A key absent from the input
        // leaves its local null and its mask bit clear.
        var rawOrderNo: JsonElement? = null
        var userId: String? = null
        var businessType: String? = null
        var rawProductSkuId: JsonElement? = null
        var rawProductSkuIdCamel: JsonElement? = null
        var rawBusinessId: JsonElement? = null
        var productCode: String? = null
        var products: List<*>? = null
        var title: String? = null
        var subtitle: String? = null
        var currency: String? = null
        var totalAmount: String? = null
        var paidAmount: String? = null
        var refundedAmount: String? = null
        var paymentType: String? = null
        var paymentTypeCamel: String? = null
        var providerType: String? = null
        var paymentMethod: String? = null
        var paymentAction: String? = null
        var canCancel: Boolean? = null
        var records: List<*>? = null
        var paymentRecords: List<*>? = null
        var status: JsonElement? = null
        var statusString: String? = null
        var createTime: String? = null
        var paidTime: String? = null
        var closeTime: String? = null
        // Bit n is set once element n has been read. For example, an object holding only title and
        // currency sets bits 8 and 10, giving 0x100 or 0x400 = 0x500. The sequential path sets all
        // 27 bits at once as 0x7FFFFFF, since it reads every element.
        var seenMask0 = 0
        // This is true only when the format promises every element in declaration order. The 27
        // reads below therefore follow index order without asking for indices, and reordering them
        // would put values into the wrong properties.
        if (structure.decodeSequentially()) {
            // The previous value is null here because nothing has been read yet in this path.
            rawOrderNo = structure.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, null) as JsonElement?
            userId = structure.decodeStringElement(descriptor, 1)
            businessType = structure.decodeStringElement(descriptor, 2)
            rawProductSkuId = structure.decodeNullableSerializableElement(descriptor, 3, JsonElementSerializer, null) as JsonElement?
            rawProductSkuIdCamel = structure.decodeNullableSerializableElement(descriptor, 4, JsonElementSerializer, null) as JsonElement?
            rawBusinessId = structure.decodeNullableSerializableElement(descriptor, 5, JsonElementSerializer, null) as JsonElement?
            productCode = structure.decodeNullableSerializableElement(descriptor, 6, StringSerializer, null) as String?
            products = structure.decodeSerializableElement(descriptor, 7, serializers[7].value, null) as List<*>
            title = structure.decodeStringElement(descriptor, 8)
            subtitle = structure.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null) as String?
            currency = structure.decodeStringElement(descriptor, 10)
            totalAmount = structure.decodeStringElement(descriptor, 11)
            paidAmount = structure.decodeStringElement(descriptor, 12)
            refundedAmount = structure.decodeStringElement(descriptor, 13)
            paymentType = structure.decodeNullableSerializableElement(descriptor, 14, StringSerializer, null) as String?
            paymentTypeCamel = structure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, null) as String?
            providerType = structure.decodeNullableSerializableElement(descriptor, 16, StringSerializer, null) as String?
            paymentMethod = structure.decodeNullableSerializableElement(descriptor, 17, StringSerializer, null) as String?
            paymentAction = structure.decodeNullableSerializableElement(descriptor, 18, StringSerializer, null) as String?
            canCancel = structure.decodeNullableSerializableElement(descriptor, 19, BooleanSerializer, null) as Boolean?
            records = structure.decodeSerializableElement(descriptor, 20, serializers[20].value, null) as List<*>
            paymentRecords = structure.decodeSerializableElement(descriptor, 21, serializers[21].value, null) as List<*>
            status = structure.decodeNullableSerializableElement(descriptor, 22, JsonElementSerializer, null) as JsonElement?
            statusString = structure.decodeStringElement(descriptor, 23)
            createTime = structure.decodeStringElement(descriptor, 24)
            paidTime = structure.decodeNullableSerializableElement(descriptor, 25, StringSerializer, null) as String?
            closeTime = structure.decodeNullableSerializableElement(descriptor, 26, StringSerializer, null) as String?
            seenMask0 = 0x7FFFFFF
        } else {
            // In this path keys may come in any order or be absent. The loop runs until
            // decodeElementIndex reports the end with -1.
            while (reading) {
                // Returns the descriptor index of the next key present, which the when below maps
                // back to its local and mask bit.
                index = structure.decodeElementIndex(descriptor)
                // Any index outside 0 to 26 reaches the else branch and throws
                // UnknownFieldException instead of being skipped.
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        // The current value is passed as the previous one. If a key repeats, the
                        // later read replaces the local, and setting the bit again changes
                        // nothing.
                        rawOrderNo = structure.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, rawOrderNo) as JsonElement?
                        seenMask0 = seenMask0 or 0x1
                    }
                    1 -> {
                        userId = structure.decodeStringElement(descriptor, 1)
                        seenMask0 = seenMask0 or 0x2
                    }
                    2 -> {
                        businessType = structure.decodeStringElement(descriptor, 2)
                        seenMask0 = seenMask0 or 0x4
                    }
                    3 -> {
                        rawProductSkuId = structure.decodeNullableSerializableElement(descriptor, 3, JsonElementSerializer, rawProductSkuId) as JsonElement?
                        seenMask0 = seenMask0 or 0x8
                    }
                    4 -> {
                        rawProductSkuIdCamel = structure.decodeNullableSerializableElement(descriptor, 4, JsonElementSerializer, rawProductSkuIdCamel) as JsonElement?
                        seenMask0 = seenMask0 or 0x10
                    }
                    5 -> {
                        rawBusinessId = structure.decodeNullableSerializableElement(descriptor, 5, JsonElementSerializer, rawBusinessId) as JsonElement?
                        seenMask0 = seenMask0 or 0x20
                    }
                    6 -> {
                        productCode = structure.decodeNullableSerializableElement(descriptor, 6, StringSerializer, productCode) as String?
                        seenMask0 = seenMask0 or 0x40
                    }
                    7 -> {
                        // The list comes back as List<*> from the serializer held at index 7 and
                        // keeps that type until the constructor call casts it.
                        products = structure.decodeSerializableElement(descriptor, 7, serializers[7].value, products) as List<*>
                        seenMask0 = seenMask0 or 0x80
                    }
                    8 -> {
                        title = structure.decodeStringElement(descriptor, 8)
                        seenMask0 = seenMask0 or 0x100
                    }
                    9 -> {
                        subtitle = structure.decodeNullableSerializableElement(descriptor, 9, StringSerializer, subtitle) as String?
                        seenMask0 = seenMask0 or 0x200
                    }
                    10 -> {
                        currency = structure.decodeStringElement(descriptor, 10)
                        seenMask0 = seenMask0 or 0x400
                    }
                    11 -> {
                        totalAmount = structure.decodeStringElement(descriptor, 11)
                        seenMask0 = seenMask0 or 0x800
                    }
                    12 -> {
                        paidAmount = structure.decodeStringElement(descriptor, 12)
                        seenMask0 = seenMask0 or 0x1000
                    }
                    13 -> {
                        refundedAmount = structure.decodeStringElement(descriptor, 13)
                        seenMask0 = seenMask0 or 0x2000
                    }
                    14 -> {
                        paymentType = structure.decodeNullableSerializableElement(descriptor, 14, StringSerializer, paymentType) as String?
                        seenMask0 = seenMask0 or 0x4000
                    }
                    // From index 15 through 22 the bit constants are written in decimal, 32768
                    // being 1 shl 15 and 4194304 being 1 shl 22. Index 23 returns to hex with
                    // 0x800000, and each constant is still 1 shl index.
                    15 -> {
                        paymentTypeCamel = structure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, paymentTypeCamel) as String?
                        seenMask0 = seenMask0 or 32768
                    }
                    16 -> {
                        providerType = structure.decodeNullableSerializableElement(descriptor, 16, StringSerializer, providerType) as String?
                        seenMask0 = seenMask0 or 65536
                    }
                    17 -> {
                        paymentMethod = structure.decodeNullableSerializableElement(descriptor, 17, StringSerializer, paymentMethod) as String?
                        seenMask0 = seenMask0 or 131072
                    }
                    18 -> {
                        paymentAction = structure.decodeNullableSerializableElement(descriptor, 18, StringSerializer, paymentAction) as String?
                        seenMask0 = seenMask0 or 262144
                    }
                    19 -> {
                        canCancel = structure.decodeNullableSerializableElement(descriptor, 19, BooleanSerializer, canCancel) as Boolean?
                        seenMask0 = seenMask0 or 524288
                    }
                    20 -> {
                        records = structure.decodeSerializableElement(descriptor, 20, serializers[20].value, records) as List<*>
                        seenMask0 = seenMask0 or 1048576
                    }
                    21 -> {
                        paymentRecords = structure.decodeSerializableElement(descriptor, 21, serializers[21].value, paymentRecords) as List<*>
                        seenMask0 = seenMask0 or 2097152
                    }
                    22 -> {
                        status = structure.decodeNullableSerializableElement(descriptor, 22, JsonElementSerializer, status) as JsonElement?
                        seenMask0 = seenMask0 or 4194304
                    }
                    23 -> {
                        statusString = structure.decodeStringElement(descriptor, 23)
                        seenMask0 = seenMask0 or 0x800000
                    }
                    24 -> {
                        createTime = structure.decodeStringElement(descriptor, 24)
                        seenMask0 = seenMask0 or 0x1000000
                    }
                    25 -> {
                        paidTime = structure.decodeNullableSerializableElement(descriptor, 25, StringSerializer, paidTime) as String?
                        seenMask0 = seenMask0 or 0x2000000
                    }
                    // close_time is the last element, and its bit 0x4000000 is the highest one in
                    // the full mask 0x7FFFFFF.
                    26 -> {
                        closeTime = structure.decodeNullableSerializableElement(descriptor, 26, StringSerializer, closeTime) as String?
                        seenMask0 = seenMask0 or 0x4000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs after both decode paths and closes the structure opened by beginStructure before
        // the result is built.
        structure.endStructure(descriptor)
        // The mask goes first, followed by the 27 values in descriptor order. The three list
        // locals are cast to their element types here.
        return MemberOrder(
            seenMask0,
            rawOrderNo,
            userId,
            businessType,
            rawProductSkuId,
            rawProductSkuIdCamel,
            rawBusinessId,
            productCode,
            products as List<MemberOrderProduct>?,
            title,
            subtitle,
            currency,
            totalAmount,
            paidAmount,
            refundedAmount,
            paymentType,
            paymentTypeCamel,
            providerType,
            paymentMethod,
            paymentAction,
            canCancel,
            records as List<MemberOrderRecord>?,
            paymentRecords as List<JsonElement>?,
            status,
            statusString,
            createTime,
            paidTime,
            closeTime,
        )
    }

    /**
     * The suppression covers casting each list serializer to SerializationStrategy<Any?> so it
     * accepts the list property as its value.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun serialize(encoder: Encoder, value: MemberOrder) {
        val descriptor: SerialDescriptor = this.descriptor
        val structure = encoder.beginStructure(descriptor)
        // An element is written only when the encoder asks to encode its default, as Json does
        // with encodeDefaults, or when the value differs from its default. Those defaults are null
        // for nullable properties, an empty string for String ones and an empty list for lists.
        // For example, a MemberOrder with rawOrderNo null produces no order_no key by default.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || null != value.rawOrderNo) {
            structure.encodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, value.rawOrderNo)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 1) || value.userId != "") {
            structure.encodeStringElement(descriptor, 1, value.userId)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.businessType != "") {
            structure.encodeStringElement(descriptor, 2, value.businessType)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 3) || null != value.rawProductSkuId) {
            structure.encodeNullableSerializableElement(descriptor, 3, JsonElementSerializer, value.rawProductSkuId)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 4) || null != value.rawProductSkuIdCamel) {
            structure.encodeNullableSerializableElement(descriptor, 4, JsonElementSerializer, value.rawProductSkuIdCamel)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 5) || null != value.rawBusinessId) {
            structure.encodeNullableSerializableElement(descriptor, 5, JsonElementSerializer, value.rawBusinessId)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 6) || null != value.productCode) {
            structure.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.productCode)
        }
        // The list is compared by content with an empty list, so any list without elements is left
        // out, whatever its implementation.
        if (structure.shouldEncodeElementDefault(descriptor, 7) || value.products != emptyList<Any?>()) {
            structure.encodeSerializableElement(
                descriptor,
                7,
                MemberOrder.serializers[7].value as SerializationStrategy<Any?>,
                value.products
            )
        }
        if (structure.shouldEncodeElementDefault(descriptor, 8) || value.title != "") {
            structure.encodeStringElement(descriptor, 8, value.title)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 9) || null != value.subtitle) {
            structure.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.subtitle)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 10) || value.currency != "") {
            structure.encodeStringElement(descriptor, 10, value.currency)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 11) || value.totalAmount != "") {
            structure.encodeStringElement(descriptor, 11, value.totalAmount)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 12) || value.paidAmount != "") {
            structure.encodeStringElement(descriptor, 12, value.paidAmount)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 13) || value.refundedAmount != "") {
            structure.encodeStringElement(descriptor, 13, value.refundedAmount)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 14) || null != value.paymentType) {
            structure.encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.paymentType)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 15) || null != value.paymentTypeCamel) {
            structure.encodeNullableSerializableElement(descriptor, 15, StringSerializer, value.paymentTypeCamel)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 16) || null != value.providerType) {
            structure.encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.providerType)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 17) || null != value.paymentMethod) {
            structure.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.paymentMethod)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 18) || null != value.paymentAction) {
            structure.encodeNullableSerializableElement(descriptor, 18, StringSerializer, value.paymentAction)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 19) || null != value.canCancel) {
            structure.encodeNullableSerializableElement(descriptor, 19, BooleanSerializer, value.canCancel)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 20) || value.records != emptyList<Any?>()) {
            structure.encodeSerializableElement(
                descriptor,
                20,
                MemberOrder.serializers[20].value as SerializationStrategy<Any?>,
                value.records
            )
        }
        if (structure.shouldEncodeElementDefault(descriptor, 21) || value.paymentRecords != emptyList<Any?>()) {
            structure.encodeSerializableElement(
                descriptor,
                21,
                MemberOrder.serializers[21].value as SerializationStrategy<Any?>,
                value.paymentRecords
            )
        }
        // status is written back as the raw JsonElement it was read as, independently of
        // status_str at index 23.
        if (structure.shouldEncodeElementDefault(descriptor, 22) || null != value.status) {
            structure.encodeNullableSerializableElement(descriptor, 22, JsonElementSerializer, value.status)
        }
        // An empty statusString leaves out status_str unless defaults are encoded, even when
        // status at 22 was written.
        if (structure.shouldEncodeElementDefault(descriptor, 23) || value.statusString != "") {
            structure.encodeStringElement(descriptor, 23, value.statusString)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 24) || value.createTime != "") {
            structure.encodeStringElement(descriptor, 24, value.createTime)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 25) || null != value.paidTime) {
            structure.encodeNullableSerializableElement(descriptor, 25, StringSerializer, value.paidTime)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 26) || null != value.closeTime) {
            structure.encodeNullableSerializableElement(descriptor, 26, StringSerializer, value.closeTime)
        }
        // Elements are written in index order 0 to 26 before the structure is closed.
        structure.endStructure(descriptor)
    }

    /**
     * MemberOrder has no type parameters, so the shared empty array is returned.
     */
    public override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
