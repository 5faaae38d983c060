/*
 * Renders one of three Compose layouts chosen by kind, casting payload and the invoke argument to
 * the types that layout needs. Kinds 0 and 1 act as text-field decoration boxes: they draw a
 * placeholder behind the field's inner composable while the text in payload is empty. Any other
 * kind draws a product's price line. That line is a coupon or display price with enlarged numbers,
 * followed by an optional struck-through reference text. color holds a packed color value, decoded
 * with Color(color.toULong()) or handed to a style helper.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.wallet.WalletUi
import org.slf4j.helpers.h
import com.bravador.ai.ui.screens.shopping.ProductRowLambda

/**
 * payload and p1 must match kind: a String and a composable lambda for kinds 0 and 1, and a
 * ShoppingProduct and a FlowRowScope for any other kind. Any other pairing fails its cast with a
 * ClassCastException.
 */
internal class HomeComposeLambda2(val payload: Any?, val color: Long, val kind: Int) {
    @Composable
    operator fun invoke(p1: Any?): Any {
        // Every branch ends in Unit, so the returned Any is Unit for each kind.
        return when (kind) {
            0 -> {
                val value = payload as String
                val innerTextField = p1 as @Composable () -> Unit
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 34.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the Box all the Row's width, and its 34 dp minimum height
                    // matches the Row's.
                    Box(modifier = Modifier.weight(1f).heightIn(min = 34.dp), contentAlignment = Alignment.CenterStart) {
                        // isBlank treats whitespace-only text as empty, so the placeholder stays
                        // visible until a non-space character is typed.
                        if (value.isBlank()) {
                            // The -4 dp offset shifts the placeholder up from the start-centered
                            // position the Box gives it.
                            Text(
                                text = "输入网页或提问",
                                modifier = Modifier.offset(y = (-4).dp),
                                style = AppUiUtils.placeholderTextStyle(color, 48, 0),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The inner field is emitted after the placeholder, so it is drawn on top
                        // of it in the same Box.
                        innerTextField()
                    }
                }
                Unit
            }

            1 -> {
                val value = payload as String
                val field = p1 as @Composable () -> Unit
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The currency sign sits outside the field, 14 dp from it, while the Box after
                    // it takes the remaining width through weight(1f).
                    Text(text = "¥", style = WalletUi.textStyle(16, 20))
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // Unlike kind 0 this checks isEmpty, so a single typed space already hides
                        // the amount placeholder.
                        if (value.isEmpty()) {
                            Text(
                                text = "请输入金额",
                                color = Color(color.toULong()),
                                style = WalletUi.textStyle(16, 20, FontWeight.Light),
                            )
                        }
                        field()
                    }
                }
                Unit
            }

            else -> {
                val product = payload as ShoppingProduct
                val scope = p1 as FlowRowScope
                // When a card price exists, its currency, amount and suffix each get their own
                // size after the "券后 " prefix. Otherwise the display price string is split by the
                // regex below.
                val couponDisplay = product.presentation?.cardPrice
                val coupon = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 16.sp)) { append("券后 ") }
                    if (couponDisplay != null) {
                        withStyle(SpanStyle(fontSize = 16.sp)) { append(couponDisplay.currency) }
                        withStyle(SpanStyle(fontSize = 28.sp)) { append(couponDisplay.amountText) }
                        withStyle(SpanStyle(fontSize = 12.sp)) { append(couponDisplay.suffix) }
                    } else {
                        val display = product.getDisplayPrice().replace("¥", "¥\u2009")
                        var pos = 0
                        // Numbers in the price are shown in a larger font than the surrounding text.
                        Regex("[0-9]+(?:\\.[0-9]+)?").findAll(display).forEach { m ->
                            append(display.substring(pos, m.range.first))
                            withStyle(SpanStyle(fontSize = 28.sp)) { append(m.value) }
                            // pos moves just past the match, so the next plain segment starts
                            // right after the number.
                            pos = m.range.last + 1
                        }
                        // Appends whatever follows the last number, or the whole string when it
                        // contains no digits.
                        append(display.substring(pos))
                    }
                }
                // Keying remember on product rebuilds the semantics block only when a different
                // product is passed.
                val semanticsProperties = remember(product) { ProductRowLambda(product, 0) }
                // Spans without their own size take the 15 sp fontSize. The fixed 38 sp line
                // height, with both trims and no font padding, keeps the 28 sp digits and the
                // smaller text centered in one line box.
                Text(
                    text = coupon,
                    modifier = Modifier.testTag("shopping.detail.price").semantics(mergeDescendants = false, properties = semanticsProperties),
                    color = Color(color.toULong()),
                    style = TextStyle(
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both,
                            mode = LineHeightStyle.Mode.Fixed,
                        ),
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                    fontSize = 15.sp,
                    lineHeight = 38.sp,
                )
                // The reference line is emitted only when h.m0 returns non-null text. It is drawn
                // struck through, in the color ThemeColors.lightDark picks at 53% alpha.
                val reference = h.m0(product)
                if (reference != null) {
                    Text(
                        text = reference,
                        modifier = Modifier.testTag("shopping.detail.reference"),
                        color = ThemeColors.lightDark("#727274", "#B0B0B8").copy(alpha = 0.53f),
                        fontSize = 15.5.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
                Unit
            }
        }
}
}
