/*
 * Fills a slider's accessibility semantics with its description texts, a progress range and a
 * set-progress action.
 */
package com.bravador.ai.settings

import androidx.compose.runtime.State
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription

class SliderSemantics(
    val contentDescription: String,
    val stateDescription: String,
    val maxSteps: Int,
    val steps: Int,
    val progressState: State<Float>,
    val enabled: Boolean,
    val valueState: State<Any?>,
    val activeState: State<Any?>
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = this.contentDescription
        receiver.stateDescription = this.stateDescription
        // The range runs from 0 to maxSteps, and the step count leaves out the two end stops and
        // never drops below zero, so steps = 5 reports 3 and steps = 1 reports 0.
        receiver.progressBarRangeInfo = ProgressBarRangeInfo(
            progressState.value,
            0.0f..maxSteps.toFloat(),
            (steps - 2).coerceAtLeast(0)
        )
        val handler = SpeedSliderChangeHandler(this.enabled, this.maxSteps, this.valueState, this.activeState)
        // Set-progress requests go to a handler built from the same enabled flag, maxSteps and
        // states, and its result is cast to Boolean as setProgress requires.
        receiver.setProgress { handler.invoke(it) as Boolean }
    }
}
