/*
 * Bundles three composable-shaped bodies behind one two-argument function object, and kind picks
 * the body: 0 measures suggestion content in a subcompose layout, 1 renders a member coupon card,
 * and any other kind wraps content in wallet theme locals. Each kind reads target, flag and
 * content differently, so a caller must pair each kind with matching values or a cast fails when
 * invoke runs. The card and theme bodies are private composables below that are called from
 * invoke.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.ui.screens.member.MemberCouponStatusTag
import com.bravador.ai.ui.screens.member.MemberInfoRow
import com.bravador.ai.ui.screens.member.MemberScreenLambdas
import com.bravador.ai.ui.screens.member.activeBadgeColor
import com.bravador.ai.ui.screens.member.primaryButtonColor
import com.bravador.ai.ui.screens.member.primaryButtonContentColor
import com.bravador.ai.ui.screens.member.titleTextColor
import com.bravador.ai.wallet.WalletPalette
import com.bravador.ai.themedColor
import com.bravador.ai.themedColorFor

class HomeV2ComposableLambda2(
    val target: Any?,
    val flag: Boolean,
    val content: Function<*>,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Wallet theme shortcut: it stores the palette as target and dark as flag, and fixes kind at 2
     * so invoke takes the else branch.
     */
    constructor(palette: WalletPalette, content: Function2<*, *, *>, dark: Boolean) : this(palette, dark, content, 2)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 acts as a measure policy: first is the subcompose scope, second is the
                // incoming constraints, and the entry records the latest constraints before the
                // flag check.
                val slotEntry = target as PrecomposedSlotEntry
                @Suppress("UNCHECKED_CAST")
                val slotContent = content as @Composable () -> Unit
                val scope = first as SubcomposeMeasureScope
                val constraints = second as Constraints
                slotEntry.constraints = constraints
                val result: MeasureResult
                // With flag false no slot is subcomposed, and the layout takes the minimum width
                // with zero height.
                if (!flag) {
                    result = scope.layout(constraints.minWidth, 0) {}
                } else {
                    // Min height is dropped to zero so each child may be shorter than the parent's
                    // minimum.
                    val placeables = scope.subcompose(SuggestionContentSlot, slotContent)
                        .map { it.measure(constraints.copy(minHeight = 0)) }
                    slotEntry.precomposedSlot = null
                    // Size is the largest child on each axis, e.g. children 100x40 and 80x60 give
                    // 100x60; with no children it falls back to min width by zero height.
                    val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
                    val height = placeables.maxOfOrNull { it.height } ?: 0
                    result = scope.layout(width, height) {
                        for (i in 0 until placeables.size) {
                            // Every child is placed at the origin, so children overlap instead of
                            // stacking.
                            placeables[i].placeRelative(0, 0)
                        }
                    }
                }
                return result
            }
            1 -> {
                // Kind 1: target is the coupon, content is the use callback and flag says whether
                // the coupon can be used.
                val coupon = target as MemberCoupon
                @Suppress("UNCHECKED_CAST")
                val onUse = content as (MemberCoupon) -> Unit
                val usable = flag
                val body: @Composable () -> Unit = { MemberCouponCardContent(coupon, onUse, usable) }
                // A composable lambda compiles to (Composer, Int) -> Unit, so it is called in that shape here.
                @Suppress("UNCHECKED_CAST")
                (body as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
                return Unit
            }
            else -> {
                // Other kinds: target is the palette, flag is the dark setting and content is the
                // composable that receives the theme locals.
                val palette = target as WalletPalette
                val dark = flag
                val slotContent = content
                val body: @Composable () -> Unit = { WalletThemeContent(palette, dark, slotContent) }
                // A composable lambda compiles to (Composer, Int) -> Unit, so it is called in that shape here.
                @Suppress("UNCHECKED_CAST")
                (body as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
                return Unit
            }
        }
    }
}

/**
 * Shows a title row with a status badge, then detail rows for code, claim time and expiry, and
 * adds a full-width action button only when usable is true.
 */
@Composable
private fun MemberCouponCardContent(coupon: MemberCoupon, onUse: (MemberCoupon) -> Unit, usable: Boolean) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val trimmed = coupon.name.trim()
            // Blank names and the default English name fall back to the localized title
            val title = if (trimmed.isEmpty() || trimmed.equals("Usage Reset Coupon", ignoreCase = true)) null else trimmed
            // A name such as "  usage reset coupon  " trims and matches ignoring case, so the
            // fallback string is shown; any other non-blank name is shown trimmed.
            Text(
                text = title ?: "\u7528\u91cf\u91cd\u7f6e\u5238",
                modifier = Modifier.weight(1f),
                color = titleTextColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The pill badge uses the active color for usable coupons and a fixed light/dark
            // themed pair otherwise.
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = if (usable) activeBadgeColor() else themedColor("#EEEEEF", "#2C2C2E"),
            ) {
                MemberCouponStatusTag(coupon, usable)
            }
        }
        MemberInfoRow("\u5238\u53f7", coupon.code)
        MemberInfoRow("\u9886\u53d6\u65f6\u95f4", MemberHelper.formatTime(coupon.claimedAt))
        MemberInfoRow("\u6709\u6548\u671f", MemberHelper.formatTime(coupon.expiresAt))
        if (usable) {
            // Keying remember on onUse and coupon keeps the same click lambda across
            // recompositions until either of them changes.
            Button(
                onClick = remember(onUse, coupon) { { onUse(coupon) } },
                modifier = Modifier.fillMaxWidth().height(44.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryButtonColor(),
                    contentColor = primaryButtonContentColor(),
                ),
                content = MemberScreenLambdas.couponActionContent,
            )
        }
    }
}

/**
 * Turns off ripple feedback for the content and sets the content color from the palette text
 * color, which is passed as both theme arguments together with the dark flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WalletThemeContent(palette: WalletPalette, dark: Boolean, content: Function<*>) {
    val textColor = palette.textColor
    @Suppress("UNCHECKED_CAST")
    CompositionLocalProvider(
        LocalRippleConfiguration provides null,
        LocalContentColor provides themedColorFor(textColor, textColor, dark),
        content = content as @Composable () -> Unit,
    )
}
