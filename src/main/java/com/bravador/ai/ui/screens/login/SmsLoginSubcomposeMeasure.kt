/*
 * Measures the login screen's slots in two phases. It first subcomposes and measures the form and
 * the agreement, then uses their heights to fit a hero, the form and the agreement into the
 * available height by shrinking the spaces and the hero when space runs short. The resulting
 * SmsLoginGeometry is then used to compose the hero, after which the optional invite is measured
 * and SmsLoginPlacement is returned as the placement block. The reported height is at least the
 * available height, so the scroll container scrolls only when the content does not fit.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import dimens.smsLoginHeroSize
import kotlin.math.max
import kotlin.math.min

class SmsLoginSubcomposeMeasure(
    private val availableHeight: Float,
    private val screenHeight: Float,
    private val screenWidth: Float,
    private val inviteContent: (@Composable () -> Unit)?,
    private val formContent: @Composable () -> Unit,
    private val agreementContent: @Composable () -> Unit,
    private val showInvite: Boolean,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        val maxWidthPx = constraints.maxWidth
        // Children get only the maximum width; min width and min height are 0 and max height is
        // unbounded, so each slot takes its natural height.
        val childConstraints = Constraints(maxWidth = maxWidthPx)

        val formPlaceable = scope.subcompose(SmsLoginSlot.Form) { formContent() }
            .first()
            .measure(childConstraints)
        val agreementPlaceable = scope.subcompose(SmsLoginSlot.Agreement) { agreementContent() }
            .first()
            .measure(childConstraints)

        // The hero starts lower on screens taller than 720dp.
        val heroTopBase = ((if (screenHeight <= 720) 14 else 18) + 70f).coerceAtLeast(0f)
        val heroSizeBase = smsLoginHeroSize(screenWidth, screenHeight)
        val formBlockHeight = with(scope) { formPlaceable.height.toDp() }.value
        val agreementBlockHeight = with(scope) { agreementPlaceable.height.toDp() }.value
        val bottomSpacing = SmsLoginAgreementBottomSpacing.value
        // The gap aims to leave 182dp from the form's bottom to the content bottom, with a floor
        // of 16dp. Example: a 40dp agreement with 24dp bottom spacing gives 182 - 40 - 24 = 118dp.
        val agreementGap = (182 - agreementBlockHeight - bottomSpacing).coerceAtLeast(16f)
        val naturalHeight = heroTopBase + heroSizeBase + 16f + formBlockHeight + agreementGap +
            agreementBlockHeight + bottomSpacing

        // Overflow is absorbed first by the form/agreement gap, then by the hero top, then by the hero itself.
        val overflow = (naturalHeight - availableHeight).coerceAtLeast(0f)
        // Example: an overflow of 130dp with a 118dp gap shrinks the gap by 102dp to 16dp, leaving
        // 28dp. The hero top (88dp, shrinkable by 72dp) absorbs those 28dp, so it drops to 60dp
        // and the hero keeps its size.
        val gapShrink = min(overflow, agreementGap - 16f)
        val formToAgreementGap = agreementGap - gapShrink
        val remainingOverflow = overflow - gapShrink
        val heroTopShrink = min(remainingOverflow, (heroTopBase - 16f).coerceAtLeast(0f))
        val heroTop = heroTopBase - heroTopShrink
        // Only the overflow left after the hero top has shrunk to 16dp is taken from the hero
        // size, which stops at 0.
        val heroSize = (heroSizeBase - (remainingOverflow - heroTopShrink)).coerceAtLeast(0f)
        // The form sits at least 16dp below the hero, or directly at heroTop when the hero is
        // gone. When there is spare height, it is pushed down instead, so the agreement block ends
        // exactly at the bottom of the available height.
        val formTop = max(
            heroTop + heroSize + (if (heroSize > 0f) 16f else 0f),
            availableHeight - formBlockHeight - formToAgreementGap - agreementBlockHeight - bottomSpacing,
        )
        val agreementTop = formTop + formBlockHeight + formToAgreementGap
        // The content is never shorter than the viewport; it grows past the viewport only when the
        // placed blocks extend beyond it.
        val contentHeight = max(availableHeight, agreementTop + agreementBlockHeight + bottomSpacing)
        val layoutMetrics = SmsLoginGeometry(heroTop, heroSize, formTop, agreementTop, contentHeight)

        // The hero is composed after the geometry is known, because its content reads the final
        // layout metrics.
        val heroPlaceable = scope.subcompose(SmsLoginSlot.Hero) {
            SmsLoginHeroContent(screenWidth, screenHeight, layoutMetrics)
        }.first().measure(childConstraints)
        // The invite slot is composed only when its content is non-null.
        val invitePlaceable = inviteContent?.let { content ->
            scope.subcompose(SmsLoginSlot.Invite, content)
                .first()
                .measure(childConstraints)
        }

        // The layout takes the full constraint width, and its dp content height is rounded to
        // pixels.
        return scope.layout(
            maxWidthPx,
            with(scope) { contentHeight.dp.roundToPx() },
            placementBlock = SmsLoginPlacement(
                layoutMetrics = layoutMetrics,
                heroPlaceable = heroPlaceable,
                layoutWidth = maxWidthPx,
                formPlaceable = formPlaceable,
                showInvite = showInvite,
                agreementPlaceable = agreementPlaceable,
                invitePlaceable = invitePlaceable,
            ),
        )
    }
}
