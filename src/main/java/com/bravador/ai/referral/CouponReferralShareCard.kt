/*
 * Builds a coupon referral card in Jetpack Compose. CouponReferralShareCard is the scrolling white
 * shell: a drawn artwork header, a title, a description, a bottom slot the caller fills, and a
 * close button. CouponReferralShareCardContent is one ready-made filler for that slot. It only
 * reads the caller's MutableState flags, so the caller changes them and recomposition updates the
 * hint, the retry button and which buttons are enabled, while clicks go back through lambdas. Both
 * buttons wrap a shared CouponCode label, and most fixed colors go through parseHexColor.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign

/** Content of the coupon referral share card: debug hint, loading and retry states, action buttons and status message. */
@Composable
fun ColumnScope.CouponReferralShareCardContent(
    inviteCode: String?,
    isLoading: MutableState<Boolean>,
    showDebugHint: MutableState<Boolean>,
    isDebugCard: MutableState<Boolean>,
    isShareInProgress: MutableState<Boolean>,
    statusMessage: MutableState<String>,
    onRetryInviteCode: () -> Unit,
    onActivityClick: () -> Unit,
    onShareInvite: () -> Unit,
) {
    // The debug hint needs both flags true; setting showDebugHint alone on a normal card shows
    // nothing.
    if (showDebugHint.value && isDebugCard.value) {
        Text(
            text = "调试卡片仅验证打开小程序和手机号授权，不会建立邀请关系。",
            style = MaterialTheme.typography.bodySmall
        )
    }
    // The loading line and the retry button never appear together, because retry requires
    // isLoading to be false; with a null code the slot shows one or the other.
    if (isLoading.value) {
        Text(text = "正在获取专属邀请码…")
    }
    // Retry is offered only when no invite code is present and nothing is loading.
    if (inviteCode == null && !isLoading.value) {
        TextButton(onClick = onRetryInviteCode) {
            Text("重新获取")
        }
    }

    // Both buttons get weight(1f), so they split the width left after the 16dp gap equally;
    // Alignment.Top keeps their tops level if one label grows taller.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        CouponReferralActivityButton(
            onClick = onActivityClick,
            modifier = Modifier.weight(1f),
        )

        // Sharing is enabled only when an invite code exists, no fetch is running and no earlier
        // share is still in progress; for example, a present code with isShareInProgress true
        // keeps the button disabled, so a second tap cannot start another share while the first
        // runs.
        CouponReferralPromotionButton(
            enabled = inviteCode != null && !isLoading.value && !isShareInProgress.value,
            onClick = onShareInvite,
            modifier = Modifier.weight(1f),
        )
    }

    // An empty string means no message; any non-empty text is shown below the buttons in grey.
    if (statusMessage.value.isNotEmpty()) {
        Text(
            text = statusMessage.value,
            style = ReferralPromotionPresentation.createTextStyle(
                13,
                400,
                Color(android.graphics.Color.parseColor("#7D8490"))
            )
        )
    }
}

/**
 * Card shell: the artwork, then left-aligned title and description, then the caller's
 * bottomContent in a full-width column, with a close button that calls onDismiss. testId serves
 * both as the root content description and as a test tag, and rootTag is added as a second tag;
 * the title and description carry fixed semantic labels for lookup.
 */
@Composable
internal fun CouponReferralShareCard(
    onDismiss: () -> Unit,
    title: String,
    description: String =
        "\u9080\u8bf7\u597d\u53cb\u4e00\u8d77\u4f53\u9a8c Bravador APP\uff0c\u597d\u53cb\u5b8c\u6210\u9996\u6b21 AI \u5bf9\u8bdd\uff0c\u53cc\u65b9\u5404\u5f97 2 \u5143\u73b0\u91d1\u5956\u52b1",
    testId: String = "referral.promotion",
    rootTag: String = "coupon-referral-promotion",
    closeTag: String = "coupon-referral-share-close",
    bottomContent: @Composable ColumnScope.() -> Unit
) {
    // The whole card, close button included, sits inside one vertical scroll, so on short screens
    // the close button scrolls up with the artwork instead of staying pinned. The clip comes
    // before the background so the white fill follows the 28dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(28.dp))
            .background(parseHexColor("#FFFFFF"))
            .verticalScroll(rememberScrollState())
            .semantics { contentDescription = testId }
            .testTag(testId)
            .testTag(rootTag)
    ) {
        // Box draws its children in order, so this column is drawn first and the IconButton
        // declared after it lies on top of the artwork.
        Column(modifier = Modifier) {
            CouponReferralPromotionArtwork()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp)
                    .padding(top = 23.dp, bottom = 16.dp)
            ) {
                Text(
                    text = title,
                    style = createTextStyle(
                        19.5,
                        450,
                        parseHexColor("#111111")
                    ).copy(textAlign = TextAlign.Start),
                    modifier = Modifier.semantics {
                        contentDescription = "coupon-referral-promotion-title"
                    }
                )
                Text(
                    text = AnnotatedString(description),
                    style = referralPromotionDescriptionStyle(
                        15,
                        parseHexColor("#555555"),
                        8.dp
                    ).copy(textAlign = TextAlign.Start),
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .testTag("coupon-referral-promotion-description")
                )
                // bottomContent is invoked as this column's content, so a ColumnScope extension
                // such as CouponReferralShareCardContent can be passed straight in, with its items
                // stacked vertically 26dp below the description.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 26.dp),
                    content = bottomContent
                )
            }
        }
        // Aligned to the top-right corner over the artwork: a 6dp inset from the corner, then a
        // 48dp touch area around a 21dp icon.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(6.dp)
                .size(48.dp)
                .testTag(closeTag)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "\u5173\u95ed",
                tint = parseHexColor("#6F6F6F"),
                modifier = Modifier.size(21.dp)
            )
        }
    }
}

/**
 * Draws the 240dp header with shapes only: a diagonal three-stop gradient, five translucent
 * circles placed as fractions of the width and height, and a thin radial-glow oval near the
 * bottom.
 */
@Composable
internal fun CouponReferralPromotionArtwork() {
    // A zero-radius clip still clips to the rectangle, which cuts off the circles whose centers
    // sit on or near the edges; the flat background is covered by the opaque gradient rectangle
    // drawn across the full canvas.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .clip(RoundedCornerShape(0.dp))
            .background(parseHexColor("#B7F4F6")),
        contentAlignment = Alignment.Center
    ) {
        val density = LocalDensity.current
        // Sizes come from the constraints in pixels and are floored at 1f, so the gradient end
        // offset and the derived radii never collapse to zero; a 360dp-wide card at density 3
        // gives a width of 1080 and a height of 720.
        val width = with(density) { maxWidth.toPx() }.coerceAtLeast(1f)
        val height = with(density) { maxHeight.toPx() }.coerceAtLeast(1f)

        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(
                        parseHexColor("#08D6E8"),
                        parseHexColor("#3BE1E0"),
                        parseHexColor("#BAF4F3")
                    ),
                    start = Offset(0f, 0f),
                    end = Offset(width, height)
                )
            )
            // Centers follow both axes but radii use the width only, so the circles stay round; on
            // the 1080 by 720 example this first circle has radius 334.8 at (54, 86.4), reaching
            // well past the top-left corner.
            drawCircle(
                color = parseHexColor("#2EF0E7").copy(alpha = 0.82f),
                radius = width * 0.31f,
                center = Offset(width * 0.05f, height * 0.12f)
            )
            drawCircle(
                color = parseHexColor("#105F81").copy(alpha = 0.86f),
                radius = width * 0.22f,
                center = Offset(width * 0.02f, height * 0.84f)
            )
            drawCircle(
                color = parseHexColor("#77F4F7").copy(alpha = 0.72f),
                radius = width * 0.21f,
                center = Offset(width * 0.98f, 0f)
            )
            drawCircle(
                color = parseHexColor("#FFFFFF").copy(alpha = 0.42f),
                radius = width * 0.16f,
                center = Offset(width, height)
            )
            drawCircle(
                color = parseHexColor("#FFFFFF").copy(alpha = 0.43f),
                radius = width * 0.24f,
                center = Offset(width * 0.86f, height * 0.73f)
            )

            // The oval spans 0.24 to 0.76 of the width, centered horizontally, and is 0.045 of the
            // height tall; in the example it starts at (259.2, 561.6) with size 561.6 by 32.4. The
            // radial radius of 0.28 times the width is 302.4, just over half the oval width
            // (280.8), so the transparent stop falls just past its ends and the edges fade out.
            drawOval(
                brush = Brush.radialGradient(
                    colors = listOf(
                        parseHexColor("#7BD8F4").copy(alpha = 0.62f),
                        parseHexColor("#BFEEF8").copy(alpha = 0.34f),
                        Color.Transparent
                    ),
                    center = Offset(width * 0.50f, height * 0.80f),
                    radius = width * 0.28f
                ),
                topLeft = Offset(width * 0.24f, height * 0.78f),
                size = Size(width * 0.52f, height * 0.045f)
            )
        }
    }
}

/**
 * enabled has a default but comes before the required modifier, so callers pass modifier by name,
 * as the call in this file does; the label text and test tag default to the share button's values.
 */
@Composable
internal fun CouponReferralPromotionButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier,
    text: String = "去邀请",
    testId: String = "coupon-referral-share-wechat"
) {
    // Zero content padding leaves the spacing to the label's own 13dp vertical padding, and
    // heightIn keeps the button at least 48dp tall; when enabled is false, Material's default
    // disabled colors replace the black container.
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = parseHexColor("#111111"),
            contentColor = parseHexColor("#FFFFFF")
        ),
        contentPadding = PaddingValues(0.dp),
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .testTag(testId)
    ) {
        CouponCode(
            text = text,
            textColor = parseHexColor("#FFFFFF"),
            codeColor = parseHexColor("#FFFFFF"),
            modifier = Modifier.fillMaxWidth().padding(vertical = 13.dp)
        )
    }
}

/**
 * Same shape, padding and height rules as the promotion button, but with a light container, a
 * fixed label and tag, and no enabled parameter, so it is always clickable.
 */
@Composable
internal fun CouponReferralActivityButton(
    onClick: () -> Unit,
    modifier: Modifier
) {
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = parseHexColor("#F6F6F6"),
            contentColor = parseHexColor("#111111")
        ),
        contentPadding = PaddingValues(0.dp),
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .testTag("coupon-referral-view-activity")
    ) {
        CouponCode(
            text = "\u67e5\u770b\u6d3b\u52a8\u89c4\u5219",
            textColor = parseHexColor("#111111"),
            codeColor = parseHexColor("#111111"),
            modifier = Modifier.fillMaxWidth().padding(vertical = 13.dp)
        )
    }
}

/**
 * Converts "#RRGGBB" or "#AARRGGBB" strings with the platform parser; a malformed string throws
 * IllegalArgumentException during composition, so every value passed in must be a valid color
 * code.
 */
fun parseHexColor(value: String): Color {
    return Color(AndroidColor.parseColor(value))
}
