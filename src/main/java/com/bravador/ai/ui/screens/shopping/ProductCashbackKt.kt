/*
 * Renders a product's cashback card: a header with the estimated amount, a row whose explanation
 * text depends on the cashback state, and a rules row whose button opens a web sheet. One
 * remembered boolean links the button and the sheet. The button sets it, the sheet's close
 * callback clears it, and the sheet is composed only while it is true. Nothing is drawn when the
 * cashback fails its validity check.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.chat.ModalBottomSheet
import com.bravador.ai.shopping.ShoppingCashback

@Composable
fun ProductCashback(cashback: ShoppingCashback, modifier: Modifier) {
    // The early return comes before any remember call, so an invalid cashback leaves no state
    // behind and shows neither the card nor the sheet.
    if (!cashback.isValid()) return
    // Kept across recompositions but not after the card leaves the composition, so the sheet
    // starts closed each time the card enters.
    val showRules = remember { mutableStateOf(false) }
    val tint = MaterialTheme.colorScheme.onSurface
    val ruleBlue = themedColor("#85858B", "#B9B9BD")
    val bubbleTop = themedColor("#FFFFFF", "#010102")
    // Clipping comes before background, so the fill takes the rounded shape; only the top corners
    // are rounded and the bottom edge stays square.
    Column(
        modifier = modifier.fillMaxWidth().testTag("shopping.cashback.detail")
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(bubbleTop),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // heightIn sets a 52dp floor rather than a fixed height, so larger text can grow the
        // header instead of being cut off.
        Row(
            modifier = Modifier
                .fillMaxWidth().heightIn(min = 52.dp)
                .background(Brush.horizontalGradient(listOf(
                    themedColor("#FFF7E9", "#332B20"),
                    themedColor("#FFF0D7", "#3B2D1C"),
                )))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The border uses the same CircleShape as the clip, so the ring follows the badge's
            // round edge.
            Box(
                modifier = Modifier.size(20.dp).clip(CircleShape).background(hexColor("#FFB839")).border(2.dp, hexColor("#FFD986"), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = buildString { append('¥') }, color = Color.White, fontSize = 13.sp)
            }
            // weight(1f) takes all leftover width, which pushes the amount to the right end of the
            // row.
            Text(text = "预计返现", modifier = Modifier.weight(1f), color = tint, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(text = cashback.formattedAmount(), color = tint, fontSize = 20.sp)
        }
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "返现说明", modifier = Modifier.weight(1f), color = ruleBlue, fontSize = 13.sp)
            // This is an exact, case-sensitive match: only the state "active" gets the settlement
            // text, and every other value gets the not-open text.
            Text(text = if (cashback.state == "active") "完成后次月25日起结算" else "返现暂未开通", color = tint, fontSize = 13.sp)
        }
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "返现规则", modifier = Modifier.weight(1f), color = ruleBlue, fontSize = 13.sp)
            // The same source goes to both plainPressFeedback and the button, so the custom
            // feedback reacts to the presses the button receives.
            val interactionSource = remember { MutableInteractionSource() }
            OutlinedButton(
                onClick = { showRules.value = true },
                modifier = Modifier.plainPressFeedback(interactionSource)
                    .height(28.dp).testTag("shopping.cashback.rules"),
                shape = CircleShape,
                border = BorderStroke(0.75.dp, themedColor("#C5C5C9", "#67676D")),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                interactionSource = interactionSource,
            ) { Text("查看") }
        }
    }
    // The sheet is composed after the Column rather than inside it, so it is not subject to the
    // card's clip or layout.
    if (showRules.value) {
        // Both bars are hidden. Closing only clears the flag, and the sheet disappears on the next
        // recomposition.
        ModalBottomSheet(
            url = "https://go.vendor.example/savings/rules",
            showTopBar = false,
            onClose = { showRules.value = false },
            showBottomBar = false,
        )
    }
}
