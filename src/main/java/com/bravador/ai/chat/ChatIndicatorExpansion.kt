/*
 * Copies the effective expanded flag into the indicator state only while no handoff job is active.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

private fun updateIndicatorExpanded(
    effectiveExpanded: Boolean,
    indicatorHandoffJob: MutableState<Job?>,
    indicatorExpanded: MutableState<Boolean>
) {
    if (indicatorHandoffJob.value?.isActive != true) {
        indicatorExpanded.value = effectiveExpanded
    }
}
