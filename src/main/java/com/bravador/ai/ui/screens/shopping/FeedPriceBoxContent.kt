/*
 * Renders a price on one line that shrinks to fit its box. The price text is built and measured
 * once at full size. The ratio of the box's maximum width to that width becomes a scale clamped to
 * 0.65..1, and the text is built again with its font sizes multiplied by that scale.
 * buildPriceText either uses the card price (label, amount, cleaned suffix) or the product's
 * display price, then appends a struck-through regular price when one is passed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ShoppingCardPrice
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.formatShoppingPrice

/** Shrinks the price text to the available width, scaled between 65% and 100%. */
@Composable
fun BoxWithConstraintsScope.FeedPriceBoxContent(
    textMeasurer: TextMeasurer,
    textStyle: TextStyle,
    product: ShoppingProduct,
    price: ShoppingCardPrice?,
    primarySize: Float,
    prefix: String?,
    secondarySize: Float,
    color: Color
) {
    // Measured without wrapping at scale 1, so this is the width of the full-size single line; the
    // floor of 1 keeps the division below from dividing by zero when the text is empty.
    val base = textMeasurer.measure(
        buildPriceText(price, primarySize, prefix, secondarySize, color, product, 1f),
        textStyle,
        softWrap = false,
        maxLines = 1
    ).size.width.coerceAtLeast(1)
    // Example: a 180 px box and a 240 px line give 0.75; a 120 px box gives 0.5, raised to 0.65,
    // and Clip then cuts off whatever still overflows; a box wider than the line gives 1, so the
    // text never grows.
    val scale = (constraints.maxWidth.toFloat() / base).coerceIn(0.65f, 1f)
    Text(
        text = buildPriceText(price, primarySize, prefix, secondarySize, color, product, scale),
        modifier = Modifier.testTag("feed.price.${product.id}"),
        style = textStyle,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1
    )
}

fun buildPriceText(
    cardPrice: ShoppingCardPrice?,
    fontSize: Float,
    regularPrice: String?,
    regularFontSize: Float,
    regularColor: Color,
    product: ShoppingProduct,
    scale: Float,
): AnnotatedString = buildAnnotatedString {
    if (cardPrice != null) {
        withStyle(SpanStyle(fontSize = (0.68f * fontSize * scale).sp)) {
            append(cardPrice.label)
        }
        // The currency (CNY as ¥) and the amount take the full price size.
        withStyle(SpanStyle(fontSize = (fontSize * scale).sp)) {
            append(formatShoppingPrice(cardPrice.currency, cardPrice.amountText, ""))
        }
        // The suffix starts from a fixed 12 sp rather than from fontSize, so it only follows the
        // fit scale.
        withStyle(SpanStyle(fontSize = (12 * scale).sp)) {
            // Swaps the fullwidth yen sign for the standard one and drops the coupon-price marker.
            // A 起 is removed only at the end or before whitespace or an opening parenthesis of
            // either width.
            val suffix =
                cardPrice.suffix
                    .replace("\uFFE5", "\u00A5")
                    .replace("券后价", "")
                    .replace(Regex("起(?=$|\\s|[\uFF08(])"), "")
                    .trim()
            append(suffix)
        }
    } else {
        withStyle(SpanStyle(fontSize = (fontSize * scale).sp)) {
            val price =
                product.displayPrice
                    .replace("\uFFE5", "\u00A5")
                    .replace("券后价", "")
                    .replace(Regex("起(?=$|\\s|[\uFF08(])"), "")
                    .trim()
            append(price)
        }
    }
    // The separating space takes the base text style, not a scaled span, so the measured width is
    // only roughly proportional to the scale.
    if (regularPrice != null) {
        append(" ")
        withStyle(
            SpanStyle(
                color = regularColor,
                fontSize = (regularFontSize * scale).sp,
                textDecoration = TextDecoration.LineThrough,
            ),
        ) {
            append(regularPrice)
        }
    }
}
