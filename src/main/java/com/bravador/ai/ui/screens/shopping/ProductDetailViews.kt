/*
 * Compose pieces for a shopping product detail screen: a caption, a condition tag, a "?" help
 * mark, and offer rows with a label, a value and an optional claim pill. A tap on help passes a
 * ShoppingOfferHelp to an onHelp callback, and a tap on a claim passes a ShoppingRowAction to
 * onClaim. Colors come from themedColor, which takes a pair of hex strings. ProductDetailContent
 * sets up remembered state and composition locals, then passes everything to a second
 * ProductDetailContent overload that takes positional arguments.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.shopping.ShoppingDetailRow
import com.bravador.ai.shopping.ShoppingOfferHelp
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingRowAction
import com.bravador.ai.themedColor
import com.bravador.ai.testTagConcat

@Composable
fun DetailCaption(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = themedColor("#777777", "#B9B9BD"),
        fontSize = 13.sp,
        lineHeight = 20.sp
    )
}

/**
 * The tag can only be pressed when help is non-null. It then gets a test tag built from the text,
 * and its semantics merge the children so accessibility services read the tag as one element
 * labeled with the text.
 */
@Composable
fun DetailConditionTag(
    text: String,
    help: ShoppingOfferHelp?,
    onHelp: (ShoppingOfferHelp) -> Unit
) {
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = if (help == null) {
            Modifier
        } else {
            Modifier
                .plainPressFeedback { onHelp(help) }
                .testTag("shopping.condition.help.$text")
                .semantics(mergeDescendants = true) { contentDescription = text }
        }
    ) {
        Row(
            modifier = Modifier
                .border(
                    0.75.dp,
                    themedColor("#F63E67", "#F63E67").copy(alpha = 0.7f),
                    RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 5.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text,
                color = themedColor("#F63E67", "#F63E67"),
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
            // The "?" mark appears only in the branch where the box is pressable, so a visible
            // mark always means a tap opens help.
            if (help != null) {
                DetailHelpMark(color = themedColor("#F63E67", "#F63E67"))
            }
        }
    }
}

/**
 * A 0.dp border width is Compose's hairline, drawn one pixel wide. The line height equals the font
 * size so the glyph fits inside the 12dp circle.
 */
@Composable
fun DetailHelpMark(color: Color = MaterialTheme.colorScheme.onSurfaceVariant) {
    Box(
        modifier = Modifier
            .size(12.dp)
            .border(0.dp, color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "?",
            color = color,
            fontSize = 12.sp,
            lineHeight = 12.sp
        )
    }
}

/**
 * The label and value sit at opposite ends of one full-width row. A claim pill is drawn under
 * them, aligned to the end, only when both onClaim and row.action are non-null. When enabled is
 * false, the pill's text drops to half alpha and enabled is passed to the press handler.
 */
@Composable
fun DetailOfferRow(
    row: ShoppingDetailRow,
    highlighted: Boolean,
    enabled: Boolean,
    onClaim: ((ShoppingRowAction) -> Unit)?,
    onHelp: (ShoppingOfferHelp) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                DetailOfferLabel(row.label, row, onHelp)
                DetailOfferValue(row, highlighted)
            }
        }
        // Passing a null onClaim hides the claim pill even for rows that have an action.
        if (onClaim != null) {
            // clip comes before background so the fill is circular. padding comes last, so the
            // horizontal padding is inside the pressable and measured area.
            row.action?.let { action ->
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                            .align(Alignment.End)
                            .heightIn(min = 28.dp)
                            .clip(CircleShape)
                            .background(themedColor("#FFFFFF", "#242426"))
                            .border(0.75.dp, themedColor("#C5C5C9", "#67676D"), CircleShape)
                            .plainPressFeedback(enabled = enabled) { onClaim(action) }.measureEntry("shopping.detail.claim", "shopping.detail")
                        .testTagConcat("shopping.offer.claim.", row.title)
                        .padding(horizontal = 12.dp)
                ) {
                    Text(
                        text = action.label,
                        color = themedColor("#99999E", "#B9B9C0").copy(alpha = if (enabled) 1f else 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Light
                    )
                }
            }
        }
    }
}

/**
 * The label takes weight(1f, fill = false). A long label shrinks to leave room for the help
 * target, while a short one keeps its natural width.
 */
@Composable
fun DetailOfferLabel(
    label: String,
    row: ShoppingDetailRow,
    onHelp: (ShoppingOfferHelp) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f, fill = false),
            color = themedColor("#777777", "#B9B9BD")
        )
        // The 44x40dp box gives the 12dp mark a much larger touch target. Its content description
        // and test tag use row.title, not the displayed label.
        row.help?.let { help ->
            Box(
                contentAlignment = Alignment.CenterStart,
                modifier = Modifier
                    .width(44.dp)
                    .height(40.dp)
                    .plainPressFeedback { onHelp(help) }
                    .testTagConcat("shopping.offer.help.", row.title)
                    .semantics { contentDescription = row.title }
                    .padding(start = 4.dp)
            ) {
                DetailHelpMark()
            }
        }
    }
}

/**
 * Emits nothing when valueText is null. A highlighted value uses the brand color, and any other
 * value uses onSurface.
 */
@Composable
fun DetailOfferValue(row: ShoppingDetailRow, highlighted: Boolean) {
    row.valueText?.let { value ->
        val color = if (highlighted) themedColor("#F63E67", "#F63E67") else MaterialTheme.colorScheme.onSurface
        Text(
            text = value,
            color = color,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun ProductDetailContent(
    product: ShoppingProduct,
    showPrice: Boolean,
    enabled: Boolean,
    onBack: () -> Unit,
    onBuy: () -> Unit,
    buyLabel: String,
    showHeader: Boolean = false,
    onAddCart: () -> Unit = {},
    modifier: Modifier,
    backLabel: String = "返回商品列表",
    onOption: (ShoppingRowAction) -> Unit,
    selectedOptions: Set<String> = emptySet(),
    productMedia: @Composable () -> Unit = { ProductDetailMedia(product) }
) {
    SystemBarsEffect()
    // Falls back to a square image when the ratio is missing or not a positive finite number.
    val imageAspectRatio = remember(product.id, product.imageUrl) {
        // Keyed on product id and image URL, so the ratio resets when either changes. It is
        // mutable state because it is handed to the overload. For example, a ratio of 1.5 is kept,
        // while 0 or NaN becomes 1f.
        mutableFloatStateOf(product.imageAspectRatio?.toFloat()?.takeIf { it.isFinite() && it > 0f } ?: 1f)
    }
    val i18n = product.presentation?.detail
    // Holds the help currently opened as a spec sheet, with null meaning none. It is keyed on
    // product id, so switching products closes it.
    val specSheet = remember(product.id) { mutableStateOf<ShoppingOfferHelp?>(null) }
    val brand = themedColor("#F63E67", "#F63E67")
    val weakText = themedColor("#777777", "#B9B9BD")
    val cardText = themedColor("#777777", "#B9B9BD")
    val divider = themedColor("#E3E3E7", "#35353A")
    // Setting the ripple configuration to null turns off Material ripples inside this content,
    // leaving press feedback to plainPressFeedback. The default text is 15sp with zero letter
    // spacing and includeFontPadding off, so text height follows the given line height.
    // Color.Unspecified lets LocalContentColor supply the color.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null,
        LocalContentColor provides MaterialTheme.colorScheme.onSurface,
        LocalTextStyle provides TextStyle(
            color = Color.Unspecified,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = TextUnit.Unspecified,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        )
    ) {
        // Arguments are positional, so their order must match the overload's parameter list.
        // Several share a type, such as enabled, showHeader and showPrice, or onBack, onAddCart
        // and onBuy. Swapping any of these would still compile but would change behavior.
        ProductDetailContent(modifier, divider, onBack, backLabel, product, imageAspectRatio, productMedia, brand, i18n, specSheet, enabled, selectedOptions, onOption, buyLabel, showHeader, onAddCart, onBuy, showPrice)
    }
}
