/*
 * Builds the rich-text markdown theme for chat replies from a text color, a heading font weight
 * and a font scale. Code, table and link colors come from light and dark hex pairs chosen through
 * themeColor, while the italic and inline-code colors come from single hex values passed with the
 * same flag. Most font sizes and line heights multiply by fontScale, and the result bundles
 * heading, list, code block, table and inline string styles.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.sp
import com.halilibo.richtext.ui.c1_2
import com.halilibo.richtext.ui.g0_2
import com.halilibo.richtext.ui.RichTextStyle
import com.halilibo.richtext.ui.n
import com.halilibo.richtext.ui.string.q
import com.bravador.ai.colorFor
import com.bravador.ai.colorForMode
import com.bravador.ai.spFromScale
import com.bravador.ai.themedColor

fun createMarkdownTheme(
    textColor: Long,
    headingFontWeight: Int = 600,
    fontScale: Float,
    siteScopedStyle: Boolean? = null,
): RichTextStyle {
    val scopedStyle = siteScopedStyle
    // textColor is used only by the heading style; other elements get their colors from the hex
    // values below.
    val headingStyle = ChatHeadingTextStyle(fontScale, textColor)
    val listStyle = g0_2(0.sp, 8.sp, 8.sp, 24)
    val codeTextStyle = TextStyle(
        color = themeColor(scopedStyle, "#F2F2F2", "#F4F4F4"),
        fontSize = (12.5f * fontScale).sp,
        fontFamily = FontFamily.Monospace,
        lineHeight = spFromScale(fontScale, 19),
    )
    val codeBlockStyle = n(codeTextStyle, 12.sp, 2)
    val tableTextStyle = TextStyle(
        color = themeColor(scopedStyle, "#000000", "#CFCFCF"),
        fontSize = spFromScale(fontScale, 13),
        fontWeight = FontWeight(400),
        lineHeight = spFromScale(fontScale, 20),
    )
    val tableStyle = c1_2(tableTextStyle, 8.sp, themeColor(scopedStyle, "#ECEDEF", "#5A5A5A"), 1.0f)
    val boldStyle = SpanStyle(
        fontWeight = FontWeight(headingFontWeight),
    )
    val italicStyle = SpanStyle(
        color = colorFor("#5F6673", scopedStyle),
        fontStyle = FontStyle.Italic,
        textGeometricTransform = TextGeometricTransform(skewX = -0.18f),
    )
    val strikethroughStyle = SpanStyle(
        textDecoration = TextDecoration.LineThrough,
    )
    val codeStyle = SpanStyle(
        color = colorFor("#202124", scopedStyle),
        fontSize = spFromScale(fontScale, 12),
        fontFamily = FontFamily.Monospace,
        baselineShift = BaselineShift(0.05f),
        background = colorFor("#ECEEF3", scopedStyle),
    )
    // Normal and hovered links share one color and no underline; pressed links only lower the
    // alpha to 0.72.
    val linkStyles = TextLinkStyles(
        style = SpanStyle(
            color = themeColor(scopedStyle, "#3A83F7", "#0A84FF"),
            textDecoration = TextDecoration.None,
        ),
        hoveredStyle = SpanStyle(
            color = themeColor(scopedStyle, "#3A83F7", "#0A84FF"),
            textDecoration = TextDecoration.None,
        ),
        pressedStyle = SpanStyle(
            color = themeColor(scopedStyle, "#3A83F7", "#0A84FF").copy(alpha = 0.72f),
            textDecoration = TextDecoration.None,
        ),
    )
    val stringStyle = q(boldStyle, italicStyle, strikethroughStyle, codeStyle, linkStyles, 52)
    // The 16sp base size is passed as is and is not multiplied by fontScale.
    return RichTextStyle(16.sp, headingStyle, listStyle, codeBlockStyle, tableStyle, stringStyle, 72)
}

fun themeColor(scopedStyle: Boolean?, lightColor: String, darkColor: String): Color {
    // A non-null flag picks the light or dark value through colorForMode; a null flag defers the
    // choice to themedColor.
    return scopedStyle?.let { enabled -> colorForMode(lightColor, darkColor, enabled) } ?: themedColor(lightColor, darkColor)
}
