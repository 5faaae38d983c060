/*
 * Draws a ticket-shaped cashback badge: a filled title cell reading "返" or "预计返", followed by the
 * amount in the title color. The title color comes from accentColor if it is given, and otherwise
 * from the disabled and pending flags. The label is normalised so the amount ends in "元". The
 * ticket shape is remembered per screen density, and its border drawer per shape and color. The
 * whole badge is exposed to accessibility as one description.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor

@Composable
fun SavingsCashbackTicket(
    label: String,
    isPending: Boolean = false,
    isDisabled: Boolean = false,
    modifier: Modifier = Modifier,
    fontSize: Float = 11f,
    height: Float = 15.5f,
    backgroundColor: Color = androidx.compose.ui.graphics.Color.White,
    contentColor: Color = androidx.compose.ui.graphics.Color.White,
    accentColor: Color? = null,
) {
    // A non-null accentColor wins over both flags. Without it, isDisabled is checked before
    // isPending, so a badge that is both disabled and pending gets the dimmed themed color.
    val titleColor = accentColor ?: when {
        isDisabled -> themedColor("#727274", "#B0B0B8").copy(alpha = 0.8f)
        isPending -> hexColor("#F63E67")
        else -> themedColor("#F91562", "#F91562")
    }
    val density = LocalDensity.current
    // Keyed on density so the shape is rebuilt only when the density changes, not on every
    // recomposition.
    val ticketShape = remember(density) {
        TicketShape(density.density)
    }
    // Normalizes "¥12.3" style amounts to "12.3元" and appends "元" to bare numbers.
    val displayValue = label.removePrefix("返现").trim().let { value ->
        value
            .replace(Regex("[¥￥]\\s*([0-9][0-9,]*(?:\\.[0-9]+)?)(?:\\s*元)?"), "$1元")
            .let { normalized ->
                if (Regex("[0-9][0-9,]*(?:\\.[0-9]+)?").matches(normalized)) "${normalized}元" else normalized
            }
    }
    // The pending title is longer, so the title cell widens with it.
    val titleText = if (isPending) "预计返" else "返"

    // clip comes before background so the fill stays inside the ticket outline.
    // clearAndSetSemantics drops both child Texts' own semantics and replaces them with one
    // description, for example "返现金额 12.3元", or "预计返现 12.3元" when pending.
    Row(
        modifier = modifier
            .heightIn(min = height.dp)
            .clip(ticketShape)
            .background(backgroundColor)
            .drawWithContent(remember(ticketShape, titleColor) { TicketBorderDrawer(ticketShape, titleColor) })
            .testTag("shopping.cashback.ticket")
            .clearAndSetSemantics { contentDescription = (if (isPending) "预计返现" else "返现金额") + " " + displayValue },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // drawBehind fills the cell's full rectangle with titleColor. heightIn gives the cell the
        // same minimum height as the row, so the fill reaches top to bottom, and wrapContentHeight
        // centres the text inside it.
        Text(
            text = titleText,
            modifier = Modifier
                .drawBehind { drawRect(titleColor) }
                .padding(start = 5.dp, top = 0.dp, end = 3.dp, bottom = 0.dp)
                .heightIn(min = height.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = contentColor,
            maxLines = 1,
            style = TextStyle(
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Normal,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        )
        Text(
            text = buildAnnotatedString {
                // Only the default size of 11 shrinks to 10.2sp for the digits; any other fontSize
                // is used unchanged. scaleX 0.95 narrows the glyphs slightly.
                withStyle(
                    SpanStyle(
                        fontSize = (if (fontSize == 11f) 10.2f else fontSize).sp,
                        fontWeight = FontWeight.Medium,
                        textGeometricTransform = TextGeometricTransform(scaleX = 0.95f),
                    ),
                ) {
                    // Only the number part gets the medium span, and the unit is appended in the
                    // base style. For example, the label "返现¥12.3" becomes "12.3元" and is drawn as
                    // medium "12.3" plus plain "元". A label like "翻倍" has no unit, so the whole
                    // text is styled and nothing is appended.
                    append(displayValue.removeSuffix("元"))
                }
                if (displayValue.endsWith("元")) {
                    append("元")
                }
            },
            modifier = Modifier.padding(horizontal = 4.dp),
            color = titleColor,
            maxLines = 1,
            style = TextStyle(
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Normal,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        )
    }
}
