/*
 * Renders a product's promotion breakdown as a Compose column, written as a composable function
 * object whose captured inputs are its constructor fields. When a promotion detail is present, it
 * lists the price rows, an optional bold total row and an optional section of additional offers.
 * Each of those rows gets a muted flag from the selection set and a remembered setter bound to the
 * shared layoutState. Without a promotion, it falls back to captions built from the product's own
 * offers. A fixed disclaimer line always closes the column, in both branches.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ShoppingDetail
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingOfferAction
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.themedColor

/**
 * Every field is read only inside invoke. selectable and selectedKeys together decide muting, and
 * layoutState is never read here but handed to the row setters.
 */
class ProductDetailContentLambda(
    val promotion: ShoppingDetail?,
    val dividerColor: Color,
    val product: ShoppingProduct,
    val selectable: Boolean,
    val selectedKeys: Set<String>,
    val onAction: (ShoppingOfferAction) -> Any?,
    val layoutState: MutableState<ShoppingFeedLayout?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The two chained padding modifiers give 16dp on the left, right and bottom, and nothing
        // on top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.heightIn(min = 40.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text("优惠明细", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            if (promotion != null) {
                // A divider goes above every price row except the first, so that row sits directly
                // under the heading. Muting happens only when selectable is true. An offer without
                // an action yields a null token, which a Set<String> never contains, so it is
                // muted as well. For example, with selectedKeys = {"a"} and tokens "a", "b" and
                // null, the last two rows are muted.
                promotion.priceRows.forEachIndexed { index, offer ->
                    DetailOfferRow(
                        offer = offer,
                        divider = index > 0,
                        // Offers whose token is not among the selected keys are shown muted
                        selectionMuted = selectable && offer.action?.purchaseToken !in selectedKeys,
                        onAction = onAction,
                        setLayout = remember(layoutState) { ShoppingStateSetter(layoutState, 0) },
                    )
                }
                val label = promotion.totalLabel
                val total = promotion.totalText
                // The total row appears only when both label and text are non-blank; if either is
                // blank, its divider is skipped too.
                if (!label.isBlank() && !total.isBlank()) {
                    HorizontalDivider(color = dividerColor)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 40.dp)
                            .testTag("shopping.detail.total"),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.Bold,
                        )
                        Text(total, fontWeight = FontWeight.Bold)
                    }
                }
                // The header and divider for this section are drawn only when there are additional
                // rows. Unlike price rows, every row here gets a divider, and its setter is built
                // with 1 instead of 0.
                if (promotion.additionalRows.isNotEmpty()) {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = dividerColor)
                    Box(
                        modifier = Modifier.heightIn(min = 40.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Text("可领取优惠", fontWeight = FontWeight.Bold)
                    }
                    promotion.additionalRows.forEach { offer ->
                        DetailOfferRow(
                            offer = offer,
                            divider = true,
                            selectionMuted = selectable && offer.action?.purchaseToken !in selectedKeys,
                            onAction = onAction,
                            setLayout = remember(layoutState) { ShoppingStateSetter(layoutState, 1) },
                        )
                    }
                }
            } else {
                // A non-null displayText replaces the title and description pair as that offer's
                // caption.
                product.offers.forEach { offer ->
                    if (offer.displayText != null) {
                        DetailCaption(offer.displayText)
                    } else {
                        DetailCaption(offer.title)
                        DetailCaption(offer.description)
                    }
                }
                // With no offers, couponText is shown, or a fixed notice when couponText is null.
                if (product.offers.isEmpty()) {
                    DetailCaption(product.couponText ?: "优惠数据尚未更新，请在购买平台确认价格、适用条件和具体规格。")
                }
            }
            // The colour comes from themedColor, which takes two hex values, so this footer picks
            // its colour from that pair.
            Text(
                text = "价格优惠以结算页为准，购买前请核对规格及优惠条件",
                modifier = Modifier.padding(top = 8.dp, bottom = 10.dp),
                color = themedColor("#B2B2B9", "#929299"),
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
            )
        }
    }
}
