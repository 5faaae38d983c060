/*
 * Converts ShoppingProduct to and from any kotlinx.serialization format as a 20-element structure,
 * whose element names are snake_case keys such as image_url and price_cents. The descriptor,
 * childSerializers, deserialize and serialize all address elements by the same indices, 0 to 19.
 * The offers list serializer is taken from entry 15 of ShoppingProduct.childSerializers in all
 * three places, so they agree. deserialize fills one local per element plus a bit mask of the
 * elements read, then passes both to the ShoppingProduct constructor. serialize always writes the
 * first eleven elements, and writes the rest only when they differ from their defaults or the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.shopping

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ShoppingProductSerializer : GeneratedSerializer<ShoppingProduct> {
    /**
     * The 20 passed here must equal the number of addElement calls, and indices follow call order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ShoppingProduct", this@ShoppingProductSerializer, 20).apply {
        // Indices 0 to 10 are non-optional. Some of them, such as image_url and shop_name, still
        // accept a null value, as childSerializers shows.
        addElement("id", isOptional = false)
        addElement("title", isOptional = false)
        addElement("image_url", isOptional = false)
        addElement("platform", isOptional = false)
        addElement("shop_name", isOptional = false)
        addElement("price_cents", isOptional = false)
        addElement("original_price_cents", isOptional = false)
        addElement("coupon_cents", isOptional = false)
        addElement("coupon_text", isOptional = false)
        addElement("sales_text", isOptional = false)
        addElement("purchase_token", isOptional = false)
        // Indices 11 to 19 are optional. serialize below shows their defaults: null for most, the
        // string product for purchase_kind, and an empty list for offers.
        addElement("estimated_price_cents", isOptional = true)
        addElement("estimated_price_kind", isOptional = true)
        addElement("shipping_fee_cents", isOptional = true)
        addElement("purchase_kind", isOptional = true)
        addElement("offers", isOptional = true)
        addElement("presentation", isOptional = true)
        addElement("platform_name", isOptional = true)
        addElement("sales_metric", isOptional = true)
        addElement("image_aspect_ratio", isOptional = true)
    }

    /**
     * Entry i is the serializer for element i. The nullable wrappers allow null for their
     * elements, while purchase_kind at index 14 stays non-null even though it is optional.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // The two nullable serializers are built once here and reused by every entry that shares
        // them.
        val nullableString = StringSerializer.nullable
        val nullableLong = LongSerializer.nullable
        return arrayOf(
            StringSerializer,
            StringSerializer,
            nullableString,
            StringSerializer,
            nullableString,
            LongSerializer,
            nullableLong,
            nullableLong,
            nullableString,
            nullableString,
            StringSerializer,
            nullableLong,
            nullableString,
            nullableLong,
            StringSerializer,
            ShoppingProduct.childSerializers[15].value,
            ShoppingPresentationSerializer.nullable,
            nullableString,
            ShoppingSalesMetricSerializer.nullable,
            DoubleSerializer.nullable
        )
    }

    /**
     * Reads into one local per element, then builds the product only after the structure has
     * ended.
     */
    override fun deserialize(decoder: Decoder): ShoppingProduct {
        val decodingStructure = decoder.beginStructure(descriptor)
        val childSerializers = ShoppingProduct.childSerializers
        // This is an unchecked cast: the entry is read as an untyped serializer, so the list
        // element type is asserted here. serialize makes the same cast at its start.
        val offersSerializer = childSerializers[15].value as DeserializationStrategy<List<ShoppingOffer>>
        // Locals start null, except priceCents. An element absent from the input keeps its
        // starting value when passed to the constructor, with its mask bit clear.
        var id: String? = null
        var title: String? = null
        var imageUrl: String? = null
        var platform: String? = null
        var shopName: String? = null
        // priceCents is a primitive Long, so it starts at 0L rather than null. An unread price is
        // passed on as 0L.
        var priceCents = 0L
        var originalPriceCents: Long? = null
        var couponCents: Long? = null
        var couponText: String? = null
        var salesText: String? = null
        var purchaseToken: String? = null
        var estimatedPriceCents: Long? = null
        var estimatedPriceKind: String? = null
        var shippingFeeCents: Long? = null
        var purchaseKind: String? = null
        var offers: List<ShoppingOffer>? = null
        var presentation: ShoppingPresentation? = null
        var platformName: String? = null
        var salesMetric: ShoppingSalesMetric? = null
        var imageAspectRatio: Double? = null
        // Bit i is set once element i has been read.
        var seenMask = 0
        // Formats that guarantee every element once, in index order, have all 20 read straight
        // through. The mask then becomes 0xFFFFF, with twenty bits set.
        if (decodingStructure.decodeSequentially()) {
            id = decodingStructure.decodeStringElement(descriptor, 0)
            title = decodingStructure.decodeStringElement(descriptor, 1)
            // Nullable elements go through decodeNullableSerializableElement with the plain
            // serializer, which reads either null or a value.
            imageUrl = decodingStructure.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            platform = decodingStructure.decodeStringElement(descriptor, 3)
            shopName = decodingStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            priceCents = decodingStructure.decodeLongElement(descriptor, 5)
            originalPriceCents = decodingStructure.decodeNullableSerializableElement(descriptor, 6, LongSerializer, null)
            couponCents = decodingStructure.decodeNullableSerializableElement(descriptor, 7, LongSerializer, null)
            couponText = decodingStructure.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null)
            salesText = decodingStructure.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null)
            purchaseToken = decodingStructure.decodeStringElement(descriptor, 10)
            estimatedPriceCents = decodingStructure.decodeNullableSerializableElement(descriptor, 11, LongSerializer, null)
            estimatedPriceKind = decodingStructure.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
            shippingFeeCents = decodingStructure.decodeNullableSerializableElement(descriptor, 13, LongSerializer, null)
            // purchase_kind is read as a non-null string in both branches, even though the
            // descriptor marks it optional.
            purchaseKind = decodingStructure.decodeStringElement(descriptor, 14)
            offers = decodingStructure.decodeSerializableElement(descriptor, 15, offersSerializer, null)
            presentation = decodingStructure.decodeNullableSerializableElement(descriptor, 16, ShoppingPresentationSerializer, null)
            platformName = decodingStructure.decodeNullableSerializableElement(descriptor, 17, StringSerializer, null)
            salesMetric = decodingStructure.decodeNullableSerializableElement(descriptor, 18, ShoppingSalesMetricSerializer, null)
            // image_aspect_ratio is taken as whatever Double the format yields, with no range
            // check here.
            imageAspectRatio = decodingStructure.decodeNullableSerializableElement(descriptor, 19, DoubleSerializer, null)
            seenMask = 0xFFFFF
        } else {
            var decodeNext = true
            while (decodeNext) {
                // Otherwise elements arrive in any order, named by index. -1 ends the loop, and
                // any index outside 0..19 throws UnknownFieldException.
                when (val index = decodingStructure.decodeElementIndex(descriptor)) {
                    -1 -> decodeNext = false
                    0 -> {
                        id = decodingStructure.decodeStringElement(descriptor, 0)
                        // Each case sets bit i for index i. Example: input with only the eleven
                        // required keys gives 0x7FF, and adding purchase_kind sets 0x4000, for
                        // 0x47FF.
                        seenMask = seenMask or 0x1
                    }
                    1 -> {
                        title = decodingStructure.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 0x2
                    }
                    2 -> {
                        // Passing the current value as the previous value means a repeated key is
                        // decoded with the earlier value in hand.
                        imageUrl = decodingStructure.decodeNullableSerializableElement(descriptor, 2, StringSerializer, imageUrl)
                        seenMask = seenMask or 0x4
                    }
                    3 -> {
                        platform = decodingStructure.decodeStringElement(descriptor, 3)
                        seenMask = seenMask or 0x8
                    }
                    4 -> {
                        shopName = decodingStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, shopName)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        priceCents = decodingStructure.decodeLongElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        originalPriceCents = decodingStructure.decodeNullableSerializableElement(descriptor, 6, LongSerializer, originalPriceCents)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        couponCents = decodingStructure.decodeNullableSerializableElement(descriptor, 7, LongSerializer, couponCents)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        couponText = decodingStructure.decodeNullableSerializableElement(descriptor, 8, StringSerializer, couponText)
                        seenMask = seenMask or 0x100
                    }
                    9 -> {
                        salesText = decodingStructure.decodeNullableSerializableElement(descriptor, 9, StringSerializer, salesText)
                        seenMask = seenMask or 0x200
                    }
                    10 -> {
                        // purchase_token, at bit 0x400, is the last non-optional element.
                        purchaseToken = decodingStructure.decodeStringElement(descriptor, 10)
                        seenMask = seenMask or 0x400
                    }
                    11 -> {
                        estimatedPriceCents = decodingStructure.decodeNullableSerializableElement(descriptor, 11, LongSerializer, estimatedPriceCents)
                        seenMask = seenMask or 0x800
                    }
                    12 -> {
                        estimatedPriceKind = decodingStructure.decodeNullableSerializableElement(descriptor, 12, StringSerializer, estimatedPriceKind)
                        seenMask = seenMask or 0x1000
                    }
                    13 -> {
                        shippingFeeCents = decodingStructure.decodeNullableSerializableElement(descriptor, 13, LongSerializer, shippingFeeCents)
                        seenMask = seenMask or 0x2000
                    }
                    14 -> {
                        purchaseKind = decodingStructure.decodeStringElement(descriptor, 14)
                        seenMask = seenMask or 0x4000
                    }
                    15 -> {
                        // offers uses the non-null list serializer cast above, not a nullable
                        // wrapper.
                        offers = decodingStructure.decodeSerializableElement(descriptor, 15, offersSerializer, offers)
                        seenMask = seenMask or 0x8000
                    }
                    16 -> {
                        presentation = decodingStructure.decodeNullableSerializableElement(descriptor, 16, ShoppingPresentationSerializer, presentation)
                        seenMask = seenMask or 0x10000
                    }
                    17 -> {
                        platformName = decodingStructure.decodeNullableSerializableElement(descriptor, 17, StringSerializer, platformName)
                        seenMask = seenMask or 0x20000
                    }
                    18 -> {
                        salesMetric = decodingStructure.decodeNullableSerializableElement(descriptor, 18, ShoppingSalesMetricSerializer, salesMetric)
                        seenMask = seenMask or 0x40000
                    }
                    19 -> {
                        imageAspectRatio = decodingStructure.decodeNullableSerializableElement(descriptor, 19, DoubleSerializer, imageAspectRatio)
                        seenMask = seenMask or 0x80000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must come after the last element read and before the object is built.
        decodingStructure.endStructure(descriptor)
        // The mask goes first, then the 20 values in descriptor index order.
        return ShoppingProduct(
            seenMask, id, title, imageUrl, platform, shopName, priceCents, originalPriceCents, couponCents,
            couponText, salesText, purchaseToken, estimatedPriceCents, estimatedPriceKind, shippingFeeCents, purchaseKind, offers, presentation, platformName, salesMetric, imageAspectRatio
        )
    }

    /**
     * Writes elements 0 to 10 unconditionally, in index order, then each optional element only
     * when its condition holds.
     */
    override fun serialize(encoder: Encoder, value: ShoppingProduct) {
        val encodedStructure = encoder.beginStructure(descriptor)
        // This is the same unchecked cast as in deserialize, here on the encoding side.
        val offersSerializer = ShoppingProduct.childSerializers[15].value as SerializationStrategy<List<ShoppingOffer>>
        encodedStructure.encodeStringElement(descriptor, 0, value.id)
        encodedStructure.encodeStringElement(descriptor, 1, value.title)
        encodedStructure.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.imageUrl)
        encodedStructure.encodeStringElement(descriptor, 3, value.platform)
        encodedStructure.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.shopName)
        encodedStructure.encodeLongElement(descriptor, 5, value.priceCents)
        encodedStructure.encodeNullableSerializableElement(descriptor, 6, LongSerializer, value.originalPriceCents)
        encodedStructure.encodeNullableSerializableElement(descriptor, 7, LongSerializer, value.couponCents)
        encodedStructure.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.couponText)
        encodedStructure.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.salesText)
        encodedStructure.encodeStringElement(descriptor, 10, value.purchaseToken)
        // shouldEncodeElementDefault is true when the format is set to encode defaults. Otherwise
        // a null estimated_price_cents is left out entirely rather than written as null.
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 11) || value.estimatedPriceCents != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 11, LongSerializer, value.estimatedPriceCents)
        }
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 12) || value.estimatedPriceKind != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.estimatedPriceKind)
        }
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 13) || value.shippingFeeCents != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 13, LongSerializer, value.shippingFeeCents)
        }
        // The default compared against is the string product, so any other purchase kind is always
        // written. Example: under default settings, product is omitted, while a different kind
        // appears in the output.
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 14) || value.purchaseKind != "product") {
            encodedStructure.encodeStringElement(descriptor, 14, value.purchaseKind)
        }
        // The comparison uses list equality, so any empty list counts as the default and is
        // omitted, while a list with one offer is written.
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 15) || value.offers != emptyList<ShoppingOffer>()) {
            encodedStructure.encodeSerializableElement(descriptor, 15, offersSerializer, value.offers)
        }
        // Elements 16 to 19 follow the same rule: each is written when it is non-null or when the
        // format forces defaults.
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 16) || value.presentation != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 16, ShoppingPresentationSerializer, value.presentation)
        }
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 17) || value.platformName != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.platformName)
        }
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 18) || value.salesMetric != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 18, ShoppingSalesMetricSerializer, value.salesMetric)
        }
        if (encodedStructure.shouldEncodeElementDefault(descriptor, 19) || value.imageAspectRatio != null) {
            encodedStructure.encodeNullableSerializableElement(descriptor, 19, DoubleSerializer, value.imageAspectRatio)
        }
        // Closes the structure after the last element, whether or not any optional elements were
        // written.
        encodedStructure.endStructure(descriptor)
    }

    /**
     * ShoppingProduct takes no type parameters, so there are no serializers to supply for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
