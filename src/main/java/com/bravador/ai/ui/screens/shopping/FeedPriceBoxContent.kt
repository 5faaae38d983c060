package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.bravador.ai.shopping.ShoppingCardPrice
import com.bravador.ai.shopping.ShoppingProduct

/** Shrinks the price text to the available width, scaled between 65% and 100%. */
@Composable
fun BoxWithConstraintsScope.FeedPriceBoxContent(
    textMeasurer: TextMeasurer,
    textStyle: TextStyle,
    product: ShoppingProduct,
    price: ShoppingCardPrice,
    primarySize: Float,
    prefix: String,
    secondarySize: Float,
    color: Color
) {
    // The price is measured at scale 1 on a single line to get its natural width. The floor of 1
    // avoids division by zero for empty text.
    val base = textMeasurer.measure(
        buildPriceText(price, primarySize, prefix, secondarySize, color, product, 1f),
        textStyle,
        softWrap = false,
        maxLines = 1
    ).size.width.coerceAtLeast(1)
    // Example: maxWidth 200px and base 250px give 0.8. A base of 400px gives 0.5, which clamps to
    // 0.65 and is then clipped. Text that already fits is never enlarged.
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
