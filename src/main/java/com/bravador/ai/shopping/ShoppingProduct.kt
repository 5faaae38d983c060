/*
 * Describes a searchable product as exchanged in snake_case JSON. The later fields have defaults,
 * so input without them still decodes. displayPrice chooses the price string a card shows.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class ShoppingProduct(
    val id: String,
    val title: String,
    @SerialName("image_url") val imageUrl: String?,
    val platform: String,
    @SerialName("shop_name") val shopName: String?,
    @SerialName("price_cents") val priceCents: Long,
    @SerialName("original_price_cents") val originalPriceCents: Long?,
    @SerialName("coupon_cents") val couponCents: Long?,
    @SerialName("coupon_text") val couponText: String?,
    @SerialName("sales_text") val salesText: String?,
    @SerialName("purchase_token") val purchaseToken: String,
    @SerialName("estimated_price_cents") val estimatedPriceCents: Long? = null,
    @SerialName("estimated_price_kind") val estimatedPriceKind: String? = null,
    @SerialName("shipping_fee_cents") val shippingFeeCents: Long? = null,
    @SerialName("purchase_kind") val purchaseKind: String = "product",
    val offers: List<ShoppingOffer> = emptyList(),
    val presentation: ShoppingPresentation? = null,
    @SerialName("platform_name") val platformName: String? = null,
    @SerialName("sales_metric") val salesMetric: ShoppingSalesMetric? = null,
    @SerialName("image_aspect_ratio") val imageAspectRatio: Double? = null,
) {
    /**
     * Prefers presentation.cardPrice, then presentation.priceText, then a cents-based fallback
     * using presentation.priceCents or else priceCents. For example, with no presentation and
     * priceCents 1250, the fallback gives "¥12.50起".
     */
    val displayPrice: String
        get() = presentation?.cardPrice?.let { price ->
            formatShoppingPrice(price.currency, price.amountText, price.suffix)
        } ?: presentation?.priceText ?: "¥{amount}起".replace(
            "{amount}",
            (presentation?.priceCents ?: priceCents).let { cents ->
                String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100)
            },
        )
}
