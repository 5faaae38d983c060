/*
 * Turns the task's active flag into auto expand and collapse calls, using two holders. One is the
 * last active flag seen, and the other is a settled flag that, once set, stops further automatic
 * expansion.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 沙箱工具披露的临时展开语义：运行中自动展开，完成后延迟 1 秒收起。
 */
internal suspend fun syncSandboxToolDisclosure(
    taskPresentationIsActive: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    previousAutoExpanded: MutableState<Boolean>,
    hasSettledAutoExpansion: MutableState<Boolean>,
) {
    val wasActive = previousAutoExpanded.value
    previousAutoExpanded.value = taskPresentationIsActive
    val settled = hasSettledAutoExpansion.value
    // Collapse is scheduled only on an active-to-inactive edge before settling. For example, true
    // then false with settled false schedules it, while false then false does nothing.
    val intent = if (taskPresentationIsActive) {
        if (settled) ChatProcessDisclosureAutoAction.None else ChatProcessDisclosureAutoAction.Expand
    } else if (wasActive && !settled) {
        ChatProcessDisclosureAutoAction.ScheduleCollapse
    } else {
        ChatProcessDisclosureAutoAction.None
    }
    when (intent) {
        ChatProcessDisclosureAutoAction.Expand -> onExpandedChange(true)
        ChatProcessDisclosureAutoAction.ScheduleCollapse -> {
            delay(1000L)
            // The settled flag is read again after the delay, so a settle that happened meanwhile
            // prevents a second collapse.
            if (!taskPresentationIsActive && !hasSettledAutoExpansion.value) {
                hasSettledAutoExpansion.value = true
                onExpandedChange(false)
            }
        }
        ChatProcessDisclosureAutoAction.None -> {
            if (taskPresentationIsActive && !hasSettledAutoExpansion.value) {
                onExpandedChange(true)
            }
        }
    }
}
