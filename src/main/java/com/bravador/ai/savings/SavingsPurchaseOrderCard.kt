/*
 * Draws one savings-order card: a header row with the brand icon, creation time and status label,
 * a body with the product image, title, order number with a copy control, settlement date and
 * reward ticket, and a footer that appears only for refunded orders. The order's status strings
 * drive three things: the label colour, which reward amount is shown, and whether the ticket looks
 * pending or disabled. Every colour comes from the order* helpers below. Each helper picks its
 * light or dark hex through orderUsesDarkTheme, so the card follows an explicit dark-mode setting
 * when one is present and the theme's luminance otherwise.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.colorForMode
import com.bravador.ai.darkModeLocal
import com.bravador.ai.testTagConcat
import com.bravador.ai.ui.screens.shopping.plainFeedback
import com.bravador.ai.wallet.WithdrawalUtils
import com.bravador.ai.wallet.textStyle
import java.time.LocalDate

/**
 * Clicking the card is optional, but copying is not: onCopy runs after the order number has been
 * placed on the clipboard.
 */
@Composable
fun SavingsPurchaseOrderCard(
    order: SavingsOrder,
    onClick: (() -> Unit)? = null,
    onCopy: () -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val secondary = orderMetadataColor()
    val rewardStatus = order.rewardStatus
    val isRefunded = order.orderStatus == "refunded"
    // A refunded order counts as reclaimed whatever its reward status is, so its ticket is always
    // drawn as disabled.
    val isReclaimed = isRefunded || listOf("reclaimed", "reclaim_pending").contains(rewardStatus)
    val refundedColor = orderMetadataColor(0.53f)
    // Refunded and reclaimed orders both get a muted metadata colour; only orders that are neither
    // get the accent colour.
    val statusColor = when {
        isRefunded -> refundedColor
        isReclaimed -> secondary
        else -> orderAccent()
    }
    // Only frozen, partial and unlocked statuses show the actual reward, and only when it is
    // non-negative. not_awarded shows the estimate instead, unless the order is refunded. Any
    // other status yields null, and then no ticket is drawn. For example, not_awarded with an
    // estimate of 150 on an order that is not refunded shows 150 as a pending ticket.
    val rewardFen = when (rewardStatus) {
        "frozen", "partial", "unlocked" -> order.rewardAmountFen.takeIf { it >= 0 }
        "not_awarded" -> order.estimatedRewardAmountFen?.takeIf { !isRefunded && it >= 0 }
        else -> null
    }
    val cardBackground = orderSurface()
    val cardModifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(13.dp))
        .background(cardBackground)
    // With no onClick the card gets no click handling or feedback at all, and it is not just a
    // no-op click.
    val clickModifier = onClick?.let { callback -> Modifier.plainFeedback(onClick = callback) } ?: Modifier
    Column(
        modifier = cardModifier
            .then(clickModifier)
            .then(testTagConcat(Modifier, "savings.orders.card.", order.orderKey()))
            .padding(start = 13.dp, top = 16.dp, end = 13.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 3.dp).offset(y = -(2.dp)),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The brand name is prefixed before lookup; when no resource matches, the icon is
            // skipped and the time text moves left.
            SavingsBrandIcons.resourceId("savings_brand_" + order.brandImageName)?.let { resId ->
                Image(
                    painter = painterResource(id = resId),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clip(RoundedCornerShape(8.dp))
                )
            }
            Text(
                text = WithdrawalUtils.formatLocalTime(order.sourceCreatedAt),
                modifier = Modifier.weight(1f).offset(y = -(4.dp)),
                color = secondary,
                style = textStyle(12, 14).copy(
                    fontFeatureSettings = "tnum",
                    letterSpacing = (-0.6).sp
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Without an order status, the tracking status label takes precedence.
            val trackingStatus = order.meituan
            Text(
                text = if (order.orderStatus == null && trackingStatus != null) trackingStatus.getCashbackStatusLabel() else order.getOrderStatusLabel(),
                modifier = Modifier.offset(y = -(4.dp)),
                color = statusColor,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier.padding(bottom = 4.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(9.dp)
        ) {
            Box(
                modifier = Modifier.size(96.dp).clip(RoundedCornerShape(12.dp)).background(
                    color = secondary.copy(alpha = 0.08f)
                ),
                contentAlignment = Alignment.Center
            ) {
                // A null safe URL falls back to a tinted shopping-bag icon inside the same tinted
                // 96dp box.
                order.getSafeImageUrl()?.let { imageUrl ->
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } ?: Icon(
                    imageVector = Icons.Outlined.ShoppingBag,
                    contentDescription = null,
                    tint = secondary
                )
            }
            // The column's height scales with the font scale while the image stays 96dp, so
            // enlarged text still fits. At fontScale 1.3 the column is 124.8dp tall.
            Column(
                modifier = Modifier.weight(1f).height((96 * density.fontScale).dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A title that is missing or only whitespace shows the placeholder text instead of
                // an empty line.
                Text(
                    text = order.orderTitle?.trim()?.takeIf { it.isNotEmpty() } ?: "商品名称暂不可用",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Row(
                    modifier = Modifier.padding(top = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "订单号 ${order.orderNo}",
                        modifier = Modifier.weight(1f),
                        color = secondary,
                        style = textStyle(12, 14).copy(
                            fontFeatureSettings = "tnum",
                            letterSpacing = (-0.35).sp
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The copy target is a fixed 48dp wide, and its height scales with the font
                    // scale. Tapping it copies the order number, passing it as both the clip text
                    // and its label, and then calls onCopy.
                    Box(
                        modifier = Modifier
                            .width(48.dp)
                            .height((24 * density.fontScale).dp)
                            .plainFeedback(onClick = {
                                copyHighlightedText(context, order.orderNo, order.orderNo)
                                onCopy()
                            })
                            .then(testTagConcat(Modifier, "savings.orders.copy.", order.orderKey())),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "复制",
                            modifier = Modifier
                                .border(with(density) { 2.toDp() }, secondary, CircleShape)
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            color = secondary,
                            maxLines = 1,
                            softWrap = false,
                            style = textStyle(12, 14)
                        )
                    }
                }
                // Settlement falls on the 25th of the month after the order was created.
                try {
                    // The first ten characters are taken as an ISO date. The date is moved to day
                    // 1 before adding a month, and day 25 exists in every month, so any creation
                    // day maps to the 25th of the following month; for example, an order created
                    // on the 31st gets the 25th of the next month.
                    val nextMonth = LocalDate.parse(order.sourceCreatedAt.take(10)).withDayOfMonth(1).plusMonths(1)
                    val settlementDate = nextMonth.withDayOfMonth(25)
                    "结算日 {date}".replace("{date}", settlementDate.toString())
                } catch (_: Throwable) {
                    // When the timestamp is shorter than a date or cannot be parsed, the
                    // settlement line is left out instead of failing the card.
                    null
                }?.let { settlementText ->
                    Text(
                        text = settlementText,
                        color = secondary,
                        style = textStyle(12, 14)
                    )
                }
                // This weighted spacer fills the rest of the fixed-height column, which pins the
                // reward row to its bottom edge.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.End
                ) {
                    // The ticket shows as pending only for not_awarded, which is the estimate
                    // case. It shows as disabled when the order is reclaimed. It takes the status
                    // colour as accent only in dark theme and passes null in light theme.
                    rewardFen?.let { fen ->
                        val frozenWaiting = rewardStatus == "not_awarded"
                        SavingsCashbackTicket(
                            label = "${WithdrawalUtils.formatCents(fen)}元",
                            isPending = frozenWaiting,
                            isDisabled = isReclaimed,
                            backgroundColor = orderSurface(),
                            contentColor = orderAccentForeground(),
                            accentColor = if (orderUsesDarkTheme()) statusColor else null
                        )
                    }
                }
            }
        }
        // Only refunded orders get the divider and the failure reason; reclaimed but unrefunded
        // orders show no footer.
        val reclaimText = if (isRefunded) "失效原因：取消订单/已退款" else null
        reclaimText?.let { text ->
            HorizontalDivider(
                thickness = with(density) { 1.toDp() },
                color = orderColor("#D9D9DC", "#414145")
            )
            Text(
                text = text,
                color = secondary,
                style = textStyle(12, 14)
            )
        }
    }
}

@Composable
fun orderColor(light: String, dark: String): Color {
    // The light/dark choice is read again on each call, so every colour helper follows the same
    // theme decision.
    return colorForMode(light, dark, orderUsesDarkTheme())
}

@Composable
fun orderUsesDarkTheme(): Boolean {
    // An explicit value from darkModeLocal wins. Without one, the theme counts as dark when its
    // background is less luminous than its onSurface text colour.
    return darkModeLocal.current ?: (backgroundLuminance(MaterialTheme) < MaterialTheme.colorScheme.onSurface.luminance())
}

@Composable
fun orderAccent(): Color {
    return orderColor("#F91562", "#F63E67")
}

@Composable
fun orderControlFill(): Color {
    return orderColor("#F91562", "#F82858")
}

@Composable
fun orderAccentForeground(): Color {
    return orderColor("#FFFFFF", "#FFFFFF")
}

@Composable
fun orderSurface(): Color {
    return orderColor("#FFFFFF", "#242426")
}

@Composable
fun orderCanvas(): Color {
    return orderColor("#F8F8F9", "#000000")
}

@Composable
fun orderMetadataColor(alpha: Float = 0.53f): Color {
    // In dark theme the alpha argument is ignored and the colour is fully opaque; the alpha
    // applies only in light theme.
    return orderColor("#727274", "#D0D6E0").copy(alpha = if (orderUsesDarkTheme()) 1f else alpha)
}

/** Puts [text] on the clipboard under [label] (the card's 复制 of its order number). */
internal fun copyHighlightedText(context: android.content.Context, text: String, label: String) {
    // When the clipboard service is unavailable, nothing is copied and no error is raised.
    val clipboard = context.getSystemService(android.content.ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(android.content.ClipData.newPlainText(label, text))
}
