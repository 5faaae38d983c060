/*
 * Draws the login screen's agreement widgets, brand logo and primary button in Compose.
 * buildAgreementText produces the plain consent sentence. buildAgreementAnnotatedString adds
 * tappable link ranges on top of that sentence. The inline agreement row and the modal dialog both
 * render that annotated text and forward link taps to caller lambdas. The row pairs the text with
 * AgreementControl as a checkbox and reports toggles through onCheckedChange without holding any
 * checked state of its own.
 */
@file:JvmName("LoginParityComponents")

package com.bravador.ai.ui.screens.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.bravador.ai.BrandLogo
import com.bravador.ai.hexColor
import sizing.brandHeroSize

/**
 * Draws the round checkbox: a black filled circle with a white tick when checked, an outlined
 * circle otherwise. The tick is two round-capped strokes placed at fractions of innerSize, so it
 * scales with that value. For example, innerSize 8dp gives a 1.36dp stroke from (1.68, 4.24)
 * through (3.44, 5.76) to (6.4, 2.32).
 */
@androidx.compose.runtime.Composable
@JvmName("AgreementControl")
fun AgreementControl(
    checked: Boolean,
    size: Dp,
    innerSize: Dp,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(if (checked) Color.Black else Color.Transparent)
            .border(1.dp, if (checked) Color.Black else hexColor("#929295"), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (checked) {
            Canvas(modifier = Modifier.size(innerSize)) {
                // Inside the Canvas, `this.size` is the DrawScope's pixel size, not the `size`
                // parameter, so the explicit receiver is required.
                val strokeWidth = this.size.width * 0.17f
                val start = Offset(this.size.width * 0.21f, this.size.height * 0.53f)
                val middle = Offset(this.size.width * 0.43f, this.size.height * 0.72f)
                val end = Offset(this.size.width * 0.80f, this.size.height * 0.29f)
                drawLine(
                    color = Color.White,
                    start = start,
                    end = middle,
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    color = Color.White,
                    start = middle,
                    end = end,
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * Full-screen scrim with a centred consent card. Cancel is reached by the left button or system
 * back, and confirm by the right button; link taps inside the message call the open callbacks.
 */
@androidx.compose.runtime.Composable
fun BoxScope.LoginAgreementDialog(
    agreementText: String? = null,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenOther: (() -> Unit)? = null,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // System back is routed to onCancel while the dialog is composed, so back dismisses the dialog
    // instead of leaving the screen.
    BackHandler(onBack = onCancel)

    // Keyed on the callbacks as well as the text, so new lambda instances from the caller rebuild
    // the links and they never invoke stale actions.
    val messageText = remember(agreementText, onOpenTerms, onOpenPrivacy, onOpenOther) {
        buildAgreementAnnotatedString(
            trailingLinkText = agreementText,
            linkWeight = FontWeight.Medium,
            linkColor = Color.Black,
            onOpenTerms = onOpenTerms,
            onOpenPrivacy = onOpenPrivacy,
            onOpenOther = onOpenOther,
        )
    }

    // zIndex 20 lifts the scrim above sibling content in the same BoxScope.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(Color.Black.copy(alpha = 0.24f))
            // Swallows taps so they don't reach the content behind the dialog.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 30dp outer padding is applied before the width cap, so on wide screens the card
        // stops at 342dp and is centred. The shadow is drawn before the clip with clip = false so
        // it is not cut off by the rounded corners.
        Column(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .fillMaxWidth()
                .widthIn(max = 342.dp)
                .heightIn(min = 200.dp)
                .shadow(16.dp, RoundedCornerShape(24.dp), clip = false)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 22.dp)
                .padding(top = 22.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "用户协议及隐私协议",
                color = Color.Black,
                fontSize = 18.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.SemiBold,
            )

            Text(
                text = messageText,
                color = Color.Black,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight.Normal,
            )

            // Both buttons take weight 1f, so each gets half the row minus the 10dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                LoginAgreementDialogButton(
                    text = "取消",
                    color = Color.Black,
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
                LoginAgreementDialogButton(
                    text = "同意并继续",
                    color = hexColor("#007AFF"),
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * A 48dp tall rounded tile with role Button; width comes entirely from the caller's modifier.
 */
@androidx.compose.runtime.Composable
fun LoginAgreementDialogButton(
    text: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(hexColor("#E5E5EA").copy(alpha = 0.82f))
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The size returned by brandHeroSize for the available space is used directly as a dp value for a
 * square logo.
 */
@androidx.compose.runtime.Composable
@JvmName("LoginBrandHero")
fun LoginBrandHero(
    maxWidth: Dp,
    maxHeight: Dp,
    modifier: Modifier = Modifier,
) {
    BrandLogo(
        modifier = modifier
            .size(Dp(brandHeroSize(maxWidth, maxHeight))),
    )
}

/**
 * Full-width black button. While loading, the label is replaced by a spinner, but clickability
 * still depends only on enabled. A disabled label is drawn at half opacity.
 */
@androidx.compose.runtime.Composable
@JvmName("SolidLoginButton")
internal fun SolidLoginButton(
    text: String,
    enabled: Boolean,
    loading: Boolean,
    height: Dp,
    cornerRadius: Dp,
    fontSize: Int,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.Black)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = text,
                color = Color.White.copy(alpha = if (enabled) 1f else 0.5f),
                fontSize = fontSize.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}

/**
 * Consent row with two touch modes. Normally the whole row toggles. When readOnly, only an overlay
 * over the checkbox and the leading phrase toggles, and the rest of the text is left to its links.
 */
@androidx.compose.runtime.Composable
internal fun UnifiedLoginAgreementRow(
    checked: Boolean,
    extraName: String? = null,
    boxSize: Dp = 14.dp,
    innerSize: Dp = 8.dp,
    height: Dp = 72.dp,
    minHeight: Dp = 72.dp,
    maxLines: Int,
    onCheckedChange: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenOther: (() -> Unit)? = null,
    modifier: Modifier,
    readOnly: Boolean = false,
) {
    val messageText = remember(extraName, onOpenTerms, onOpenPrivacy, onOpenOther) {
        buildAgreementAnnotatedString(
            trailingLinkText = extraName,
            linkWeight = FontWeight.Normal,
            linkColor = Color.Black,
            onOpenTerms = onOpenTerms,
            onOpenPrivacy = onOpenPrivacy,
            onOpenOther = onOpenOther,
        )
    }

    // The merged semantics give accessibility services one checkbox node. Its description is the
    // plain sentence and its state comes from checked. The click has no ripple.
    val toggleModifier = Modifier
        .semantics(mergeDescendants = true) {
            contentDescription = buildAgreementText(extraName)
            toggleableState = ToggleableState(checked)
        }
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            role = Role.Checkbox,
            onClick = onCheckedChange,
        )

    // minHeight sets the outer floor, while the checkbox column below is fixed at height. The
    // content is capped at 420dp and centred horizontally.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = minHeight),
        contentAlignment = Alignment.TopCenter,
    ) {
        Box(
            modifier = Modifier.wrapContentWidth().widthIn(max = 420.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            if (readOnly) {
                // Touch target covering the checkbox and the leading "已阅读并同意" text.
                val measurer = rememberTextMeasurer()
                // The measuring style must match the message Text below (13sp, normal weight, zero
                // letter spacing). Otherwise the tap area no longer lines up with the drawn
                // phrase.
                val textStyle = LocalTextStyle.current.merge(
                    TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.sp),
                )
                val density = LocalDensity.current
                val textWidth = with(density) {
                    measurer.measure("已阅读并同意", style = textStyle, softWrap = false, maxLines = 1)
                        .size.width.toDp()
                }
                val textWidthDp = textWidth + boxSize
                // Worked example: a 78dp phrase with a 14dp box gives textWidthDp 92 and tapWidth
                // max(48, 8+92+12+4) = 116dp. Shifted 12dp left, its right edge lands at box + 8dp
                // spacer + phrase + 4dp, which is just past the end of the phrase.
                val tapWidth = maxOf(48.dp, 8.dp + textWidthDp + 12.dp + 4.dp)
                // matchParentSize sizes the overlay to the Box that wraps the Row, so the offset
                // target is positioned relative to the row's top-left corner.
                Box(
                    modifier = Modifier.matchParentSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The -12dp offset and 48dp height extend the target 12dp above and left of
                    // the checkbox, giving a minimum touch height of 48dp.
                    Box(
                        modifier = Modifier
                            .offset(x = -12.dp, y = -12.dp)
                            .width(tapWidth)
                            .height(48.dp)
                            .then(toggleModifier),
                    )
                }
            }
            // In readOnly mode the Row carries no toggle, so only the overlay changes the checked
            // state.
            Row(
                modifier = if (readOnly) Modifier else Modifier.then(toggleModifier),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .width(boxSize)
                        .height(height),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    AgreementControl(
                        checked = checked,
                        size = boxSize,
                        innerSize = innerSize,
                        modifier = Modifier.padding(top = 3.dp),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = messageText,
                    modifier = Modifier.widthIn(max = 370.dp),
                    color = hexColor("#858588"),
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.sp,
                    maxLines = maxLines,
                )
            }
        }
    }
}

/**
 * Without extraName the sentence lists the user agreement and privacy policy joined by 和. With
 * extraName "X", a 、 joins those two and 和《X》 is appended.
 */
fun buildAgreementText(extraName: String?): String {
    return buildString {
        append("已阅读并同意《用户协议》")
        append(if (extraName == null) "和" else "、")
        append("《隐私政策》")
        if (extraName != null) {
            append("和《")
            append(extraName)
            append('》')
        }
    }
}

/**
 * Link ranges are found by searching the built sentence, so each range covers just the name inside
 * its 《》 brackets. The trailing link is added only when both trailingLinkText and onOpenOther are
 * non-null.
 */
fun buildAgreementAnnotatedString(
    trailingLinkText: String?,
    linkWeight: FontWeight,
    linkColor: Color,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenOther: (() -> Unit)?,
): AnnotatedString {
    val text = buildAgreementText(trailingLinkText)
    return buildAnnotatedString {
        append(text)
        val linkStyles = TextLinkStyles(
            style = SpanStyle(color = linkColor, fontWeight = linkWeight),
            pressedStyle = SpanStyle(color = linkColor.copy(alpha = 0.72f), fontWeight = linkWeight),
        )
        // Each entry pairs the substring to search for with the callback that its tap should run.
        buildList {
            add("用户协议" to onOpenTerms)
            add("隐私政策" to onOpenPrivacy)
            if (trailingLinkText != null && onOpenOther != null) {
                add(trailingLinkText to onOpenOther)
            }
        }.forEach { (linkText, action) ->
            val start = text.indexOf(linkText)
            // indexOf returns the first match, so a name that does not occur in the sentence gets
            // no link rather than a bad range.
            if (start >= 0) {
                // The link tag is the link text itself. The click lambda calls the action captured
                // when this string was built, which is why callers remember it keyed on the
                // callbacks.
                addLink(
                    LinkAnnotation.Clickable(
                        tag = linkText,
                        styles = linkStyles,
                    ) { action() },
                    start,
                    start + linkText.length,
                )
            }
        }
    }
}
