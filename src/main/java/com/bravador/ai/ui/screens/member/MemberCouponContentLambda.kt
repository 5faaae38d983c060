/*
 * Renders one coupon offer as a card inside a lazy list item, with a fixed title and description
 * beside a price label and a full-width action button below. The class keeps the coupon, a used
 * flag and a click callback, and its invoke extension is called from a list's item content. When
 * the coupon is null, the price shows "-" and the button is disabled. A used coupon also disables
 * the button.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.ActionButtonContent
import com.bravador.ai.member.MemberCouponSku

class MemberCouponContentLambda(
    private val coupon: MemberCouponSku?,
    private val used: Boolean,
    private val onClick: () -> Unit
) {
    /**
     * Being an operator extension on LazyItemScope, this can be called as instance() inside an
     * item block.
     */
    @Composable
    operator fun LazyItemScope.invoke () {
        Card(
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = getSurfaceColor())
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight of 1f gives the text column all leftover width, which pushes the
                    // price label to the row's right edge.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)) {
                        Text("用量重置券", color = getTitleColor(), fontSize = 18.sp, fontWeight = FontWeight.Medium)
                        Text("适用于当前用量周期，每次使用一张。", color = getCardColor(), fontSize = 12.sp, lineHeight = 18.sp)
                    }
                    // A currency containing "USD" gets the "US$" prefix, and any other gets "¥",
                    // joined with salePrice. For example, "USD" with 9.99 gives "US$9.99".
                    Text(
                        text = coupon?.let { (if (it.currency.contains("USD")) "US$" else "¥") + it.salePrice } ?: "-",
                        color = getTitleColor(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The click is possible only when a coupon is loaded and not yet used. The used
                // flag also reaches ActionButtonContent, so the label can follow it.
                Button(
                    onClick = onClick,
                    enabled = coupon != null && !used,
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = cardBackgroundColor(),
                        contentColor = getTextColor()
                    ),
                    content = ActionButtonContent(used, 10)
                )
            }
        }
    }
}
