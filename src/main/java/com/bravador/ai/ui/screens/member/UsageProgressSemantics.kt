/*
 * Sets a usage bar's accessibility semantics: a fixed content description and a progress value on
 * a 0 to 100 scale.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo

public class UsageProgressSemantics(
    private val progress: Double,
) : (SemanticsPropertyReceiver) -> Unit {
    public override fun invoke(value: SemanticsPropertyReceiver) {
        value.contentDescription = "本周剩余用量"
        // progress is narrowed to Float and passed without clamping, so callers must supply a
        // percentage, for example 42.5, not a fraction like 0.425.
        value.progressBarRangeInfo = ProgressBarRangeInfo(progress.toFloat(), ((0f..100f)))
    }
}
