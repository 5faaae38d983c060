/*
 * Places the measured login slots using the dp offsets computed in SmsLoginGeometry, converting
 * each offset to pixels at placement time. The hero is centered and skipped when its size is zero,
 * the form and agreement sit at the left edge, and the invite is placed last at the origin.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp

class SmsLoginPlacement(
    private val layoutMetrics: SmsLoginGeometry,
    private val heroPlaceable: Placeable,
    private val layoutWidth: Int,
    private val formPlaceable: Placeable,
    private val showInvite: Boolean,
    private val agreementPlaceable: Placeable,
    private val invitePlaceable: Placeable?,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // A hero size collapsed to 0 by the overflow logic leaves the hero unplaced.
            if (layoutMetrics.heroSize > 0f) {
                // The hero is centered horizontally.
                heroPlaceable.placeRelative(
                    x = (layoutWidth - heroPlaceable.width) / 2,
                    y = layoutMetrics.heroTop.dp.roundToPx(),
                )
            }
            // The form and agreement keep x = 0 and take their vertical positions from the
            // precomputed tops.
            formPlaceable.placeRelative(
                x = 0,
                y = layoutMetrics.formTop.dp.roundToPx(),
            )
            agreementPlaceable.placeRelative(
                x = 0,
                y = layoutMetrics.agreementTop.dp.roundToPx(),
            )
            // The invite is placed last and, with no zIndex set, is drawn over the slots placed
            // before it.
            invitePlaceable?.let { placeable ->
                placeable.placeRelative(
                    x = 0,
                    y = 0,
                )
            }
        }
    }
}
