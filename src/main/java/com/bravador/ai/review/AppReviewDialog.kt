/*
 * Shows a modal invitation to rate the app: AppReviewDialog opens a full-width Compose Dialog, and
 * AppReviewDialogContent lays out a title, a message, five stars, a store button and a close
 * button. Sizes come from reviewDimensions, which is keyed by the current screen width in dp and
 * read separately by both composables. Colors come from themedColor, which is given pairs of hex
 * strings. The caller owns visibility: the button only calls onReview, and both the close button
 * and a dismiss request from outside the dialog call onDismiss.
 */
package com.bravador.ai.review

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.R
import com.bravador.ai.themedColor
import dimens.reviewDimensions

@Composable
fun AppReviewDialog(
    onReview: () -> Unit,
    onDismiss: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // The dimension values are plain numbers and are turned into dp only where they are used, as
    // with dialogInset below.
    val dialogInset = reviewDimensions(configuration.screenWidthDp).dialogInset

    // With usePlatformDefaultWidth off, the platform no longer limits the window width. The
    // content's own 352dp cap and this horizontal inset then decide how wide the card is.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        AppReviewDialogContent(
            onReview = onReview,
            onDismiss = onDismiss,
            modifier = Modifier.padding(horizontal = dialogInset.dp),
        )
    }
}

@Composable
fun AppReviewDialogContent(
    onReview: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    val dimensions = reviewDimensions(LocalConfiguration.current.screenWidthDp)
    val horizontalPadding = dimensions.contentHorizontalPadding
    // Laurels are only shown while the font scale stays below 125%.
    val showLaurels = LocalDensity.current.fontScale * 100f < 125f
    val surface = themedColor("#FFFFFF", "#252525")
    val primaryText = themedColor("#111217", "#F7F8F8")
    val secondaryText = themedColor("#4E5562", "#D0D6E0")
    val closeIcon = themedColor("#7D8490", "#8A8F98")
    // The same shape is passed to shadow and to clip so the shadow outline matches the rounded
    // card edge.
    val dialogShape = RoundedCornerShape(36.dp)
    // This interaction source is shared with the close button's clickable, so closePressed tracks
    // that button's press state.
    val closeInteractionSource = remember { MutableInteractionSource() }
    val closePressed by closeInteractionSource.collectIsPressedAsState()

    // widthIn comes before fillMaxWidth, so the card fills the available width only up to 352dp.
    // On a wider window it stays at 352dp. The shadow is applied before the clip so it is drawn
    // outside the clipped area.
    Box(
        modifier = modifier
            .widthIn(max = 352.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 12.dp,
                shape = dialogShape,
            )
            .clip(dialogShape)
            .background(surface),
    ) {
        // The column scrolls when its content is taller than the window, for example at large font
        // scales. The padding is applied after verticalScroll, so it scrolls along with the
        // content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(
                    start = horizontalPadding.dp,
                    top = dimensions.contentTopPadding.dp,
                    end = horizontalPadding.dp,
                    bottom = dimensions.contentBottomPadding.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "Bravador 用得怎么样？",
                modifier = Modifier.fillMaxWidth(),
                color = primaryText,
                fontSize = 25.sp,
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
                lineHeight = 34.sp,
            )

            Spacer(modifier = Modifier.height(dimensions.titleSpacing.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Example: a fontScale of 1.2 gives 120, which is below 125, so the laurels show.
                // A fontScale of 1.3 gives 130, so both laurels are dropped and the message gets
                // the full row width.
                if (showLaurels) {
                    ReviewLaurel(dimensions = dimensions, flipped = false)
                }

                // weight(1f) gives the message whatever width is left after the laurels and the
                // 8dp gaps, so the centred lines wrap inside that space.
                Text(
                    text = "感谢你选择 Bravador。\n欢迎前往应用商店，\n分享你的真实使用体验。",
                    modifier = Modifier.weight(1f),
                    color = secondaryText,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 23.sp,
                )

                if (showLaurels) {
                    ReviewLaurel(dimensions = dimensions, flipped = true)
                }
            }

            Spacer(modifier = Modifier.height(dimensions.messageSpacing.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The stars are a fixed decoration and are not tappable. Their null
                // contentDescription keeps them out of accessibility output.
                repeat(5) {
                    Icon(
                        imageVector = Icons.Rounded.Star,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = primaryText,
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimensions.starsSpacing.dp))

            // Clicking only calls onReview and does not close the dialog itself; the caller
            // decides whether to dismiss it.
            Button(
                onClick = onReview,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(999.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = primaryText,
                    contentColor = themedColor("#FFFFFF", "#111217"),
                ),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 8.dp),
            ) {
                Text("应用商店")
            }
        }

        // This box is declared after the column, so it draws on top of it, pinned to the top-right
        // corner. It gives a 48dp touch target around a 20dp icon. indication is null, so there is
        // no ripple, and press feedback comes only from the tint swap below.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(48.dp)
                .clickable(
                    interactionSource = closeInteractionSource,
                    indication = null,
                    role = Role.Button,
                    onClickLabel = "关闭评价邀请",
                    onClick = onDismiss,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "关闭评价邀请",
                modifier = Modifier.size(20.dp),
                tint = if (closePressed) secondaryText else closeIcon,
            )
        }
    }
}

/**
 * Draws one laurel from a drawable, sized by the laurel dimensions. When flipped is true, scaleX
 * of -1 mirrors it horizontally so the right-hand laurel faces the left one. It uses the same
 * color pair as the primary text.
 */
@Composable
fun ReviewLaurel(
    dimensions: ReviewDimensions,
    flipped: Boolean,
) {
    Icon(
        painter = painterResource(R.drawable.app_review_laurel),
        contentDescription = null,
        modifier = Modifier
            .size(width = dimensions.laurelWidth.dp, height = dimensions.laurelHeight.dp)
            .graphicsLayer { scaleX = if (flipped) -1f else 1f },
        tint = themedColor("#111217", "#F7F8F8"),
    )
}
