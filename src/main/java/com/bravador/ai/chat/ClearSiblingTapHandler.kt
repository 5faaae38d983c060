/*
 * Runs one loop per gesture that follows the first pointer until it is released. A qualifying tap
 * then increments coordinator.ownerCounts for lastOwner and resets lastOwner, which is the state
 * shared with other holders of the same OwnerTracker.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 点击空白处：清除最后持有选区的文段的选区（给该 owner 的清除计数加一，并清空 lastOwner）。
 *
 * 只保守地处理持续时间 < longPressTimeoutMillis 且位移 <= touchSlop、并且手指已抬起的短促单击；
 * 长按、拖动一律不处理，绝不清除刚拖出来的文段。
 * 只通过 `PointerEvent.changes` 观察事件，并未调用 consume。
 * `ViewConfiguration.touchSlop` 与 `longPressTimeoutMillis` 是手势系统提供的阈值。
 */
internal class ClearSiblingTapHandler(private val coordinator: OwnerTracker) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val touchSlop = viewConfiguration.touchSlop
        val longPressTimeoutMillis = viewConfiguration.longPressTimeoutMillis
        awaitEachGesture {
            // requireUnconsumed = false lets a tap still count when a child, such as text, has
            // already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            var upUptimeMillis: Long? = null
            var isTap = true
            var pointerUp = false
            while (!pointerUp) {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                // Distance is measured from the down position, so a finger that moves out and
                // comes back still disqualifies the tap.
                if ((change.position - down.position).getDistance() > touchSlop) {
                    isTap = false
                }
                if (!change.pressed) {
                    upUptimeMillis = change.uptimeMillis
                    pointerUp = true
                }
            }
            // 手指未抬起（指针丢失）时不算点击
            val releasedUptimeMillis = upUptimeMillis ?: return@awaitEachGesture
            val touchDurationMillis = releasedUptimeMillis - down.uptimeMillis
            // For example, with a 500 ms timeout, a 120 ms press within slop clears the selection,
            // while a 600 ms press does not.
            val isTapIntent = isTap &&
                touchDurationMillis >= 0L &&
                touchDurationMillis < longPressTimeoutMillis
            if (!isTapIntent) return@awaitEachGesture
            val owner = coordinator.lastOwner ?: return@awaitEachGesture
            // An owner with no entry yet starts at 1.
            coordinator.ownerCounts[owner] = coordinator.ownerCounts[owner]?.plus(1) ?: 1
            coordinator.lastOwner = null
        }
    }
}
