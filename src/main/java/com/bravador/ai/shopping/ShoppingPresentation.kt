package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**单个商品的呈现数据。 */
@Serializable
data class ShoppingPresentation(
    @SerialName("price_cents") val priceCents: Long,
    @SerialName("price_label") val priceLabel: String,
    /**价格条件,可为 null。 */
    @SerialName("price_condition") val priceCondition: String? = null,
    /**原价标价(分),可为 null。 */
    @SerialName("regular_price_cents") val regularPriceCents: Long? = null,
    /**原价标价 label。 */
    @SerialName("regular_price_label") val regularPriceLabel: String,
    /**可购规格文本。 */
    @SerialName("specification_text") val specificationText: String,
    @SerialName("purchase_steps") val purchaseSteps: List<String>,
    val notice: String,
    /**价格明细文本。 */
    @SerialName("price_text") val priceText: String? = null,
    /**价格明细行,默认为空列表。 */
    @SerialName("price_breakdown") val priceBreakdown: List<String> = emptyList(),
    /**富卡价格行。 */
    @SerialName("card_price") val cardPrice: ShoppingCardPrice? = null,
    /**商品详情。 */
    val detail: ShoppingDetail? = null,
    /**购买按钮文案。 */
    @SerialName("purchase_label") val purchaseLabel: String? = null,
    /**价格历史。 */
    @SerialName("price_history") val priceHistory: ShoppingPriceHistory? = null,
    /**返现信息。 */
    val cashback: ShoppingCashback? = null,
)
