/*
 * Builds the Compose pieces of the member checkout screens. These are a rounded label badge, a
 * dialog for choosing between the original order price and an early-bird quote, a price row that
 * can strike through an original price, and a student discount badge. The student badge formats
 * its discount and then delegates to the compact badge, so both share one shape and text style.
 * The dialog reports the user's choice only through its callbacks.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberOrderPriceChoice
import com.bravador.ai.member.MemberStudentOffer
import com.bravador.ai.member.MemberUtils
import com.bravador.ai.themedColor
import java.math.BigDecimal

/**
 * The 1dp border is added only when borderColor is non-null. Padding comes after the background
 * and border, so the fill and outline surround the padded text.
 */
@Composable
fun MemberCompactPlanBadge(
    text: String,
    textColor: Color,
    background: Brush,
    borderColor: Color? = null,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    val shape = RoundedCornerShape(6.dp)
    Text(
        text = text,
        modifier = Modifier
            .background(background, shape)
            .then(if (borderColor != null) Modifier.border(1.dp, borderColor, shape) else Modifier)
            .padding(horizontal = 6.dp, vertical = 3.dp),
        style = MaterialTheme.typography.labelSmall.copy(
            fontSize = 12.sp,
            fontWeight = fontWeight,
            letterSpacing = 0.sp,
            lineHeight = TextUnit.Unspecified,
        ),
        color = textColor,
    )
}

/**
 * Shows two cards side by side. The first keeps the original price and calls onKeep, the second
 * takes the early-bird quote and calls onReplace, and dismissing the dialog calls onDismiss.
 */
@Composable
fun MemberOrderPriceChoiceDialog(
    request: MemberOrderPriceChoice,
    onKeep: () -> Unit,
    onReplace: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Each price is formatted once here, so a card's title and its price label show the same
    // string.
    val fallback = MemberUtils.formatPrice(request.original)
    val earlyPrice = MemberUtils.formatPrice(request.quote.price)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val strings = request.strings
            BoxWithConstraints {
                // Card widths come from the width measured for the confirm slot: the keep card
                // gets widths.primary and the early-bird card gets widths.secondary.
                val widths = MemberUtils.memberDecisionChoiceWidths(maxWidth)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    MemberUtils.MemberOrderDecisionCard(
                        kind = MemberUtils.MemberOrderDecisionKind.CONTINUE_CHECKOUT,
                        eyebrow = strings.continueOrderActionTitle,
                        title = strings.orderPriceBody(fallback),
                        priceLabel = strings.originalPriceLabel,
                        price = fallback,
                        primary = false,
                        enabled = true,
                        modifier = Modifier.width(widths.primary),
                        onClick = onKeep,
                    )
                    MemberUtils.MemberOrderDecisionCard(
                        kind = MemberUtils.MemberOrderDecisionKind.EARLY_BIRD,
                        eyebrow = strings.earlyBirdActionTitle,
                        title = strings.orderPriceEarlyBody(earlyPrice),
                        priceLabel = strings.earlyBirdPriceLabel,
                        price = earlyPrice,
                        primary = true,
                        enabled = true,
                        modifier = Modifier.width(widths.secondary),
                        onClick = onReplace,
                    )
                }
            }
        },
        title = { Text(request.strings.orderPriceTitle, fontWeight = FontWeight.Bold) },
        text = { Text(request.strings.orderPriceBody(MemberUtils.formatPrice(request.original))) },
    )
}

/**
 * With no offer, only the current price appears in the row.
 */
@Composable
fun MemberPlanPricePair(
    currentPrice: String,
    currentPriceStyle: TextStyle,
    offer: MemberStudentOffer?,
    priceColor: Color,
    mutedColor: Color,
    amountModifier: Modifier = Modifier,
) {
    // alignByBaseline on both texts overrides the Top alignment. This puts the 15sp original price
    // and the current price, whose style may be larger, on one shared baseline.
    Row(modifier = amountModifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        if (offer != null) {
            // The draw lambda is remembered per mutedColor and reused until that colour changes.
            // Keeping the text to one unwrapped line keeps the strike a single straight line.
            Text(
                MemberUtils.formatPrice(offer.originalPrice),
                modifier = Modifier
                    .alignByBaseline()
                    .drawWithContent(
                        // Strikes the original price through its vertical centre.
                        remember<ContentDrawScope.() -> Unit>(mutedColor) {
                            {
                                // The text is drawn first so the line is painted over it.
                                drawContent()
                                // For a text 40px tall, the line runs at y = 20px across the full
                                // width.
                                val y = size.height / 2f
                                drawLine(
                                    color = mutedColor,
                                    start = Offset(0f, y),
                                    end = Offset(size.width, y),
                                    strokeWidth = 1.2.dp.toPx(),
                                )
                            }
                        }
                    ),
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp,
                    lineHeight = TextUnit.Unspecified,
                ),
                color = mutedColor,
                softWrap = false,
                maxLines = 1,
            )
        }
        Text(
            currentPrice,
            modifier = Modifier.alignByBaseline(),
            style = currentPriceStyle,
            color = priceColor,
            maxLines = 1,
        )
    }
}

@Composable
fun MemberStudentOfferBadge(
    offer: MemberStudentOffer,
    isZh: Boolean,
) {
    // The Chinese form states the discount as the tenths of the price still paid. For example,
    // percentOff 20 gives 100 − 20 = 80, which is moved one place left to 8.0 and shown as 8. The
    // English form keeps the percentage, so 20 stays 20.
    val discount = if (isZh) {
        (BigDecimal(100) - offer.percentOff).movePointLeft(1)
    } else {
        // Trailing zeros are stripped, so 20.00 prints as 20. A zero value, such as percentOff 100
        // in the Chinese form, is given scale 0 so it prints as 0.
        offer.percentOff
    }.let { value ->
        if (value.signum() == 0) BigDecimal.ZERO.setScale(0) else value.stripTrailingZeros()
    }.toPlainString()
    // %% is a literal percent sign, so percentOff 20 yields "Student exclusive 20% off".
    MemberCompactPlanBadge(
        text = (if (isZh) "学生专享%s折" else "Student exclusive %s%% off").format(discount),
        textColor = themedColor("#4B8DF8", "#82B1FF"),
        background = SolidColor(themedColor("#EAF3FF", "#1B2A42")),
    )
}
