/*
 * Function object that sets a progress bar's accessibility range info, either indeterminate or a
 * value in the range 0 to 1.
 */
package com.bravador.ai.upgrade

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo

internal class ProgressBarSemantics(private val indeterminate: Boolean, private val progress: Float) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // progress is passed unchanged, so callers supply a fraction, e.g. 0.4 for 40 percent.
        semanticsPropertyReceiver.progressBarRangeInfo = if (indeterminate) ProgressBarRangeInfo.Indeterminate else ProgressBarRangeInfo(progress, 0.0f..1.0f)
    }
}
