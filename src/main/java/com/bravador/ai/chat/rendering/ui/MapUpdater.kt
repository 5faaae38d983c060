package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.rendering.data.ChatMarkdownScheduledPlan

// mode 0 记录已调度的计划，其余模式按 ownerKey 移除。
internal class MapUpdater(
    val store: SnapshotStateMap<String, ChatMarkdownScheduledPlan>,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val scheduled = value as ChatMarkdownScheduledPlan
                // A later plan for the same owner key replaces the earlier one.
                store[scheduled.request.ownerKey] = scheduled
            }
            else -> {
                // Removing a key that is not present leaves the map unchanged.
                val ownerKey = value as String
                store.remove(ownerKey)
            }
        }
    }
}
