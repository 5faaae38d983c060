package com.bravador.ai.analyze

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import com.bravador.ai.ForegroundTracker

/** Reports the entry after 500 ms if it is visible, in the foreground and on the given page. */
internal suspend fun reportWhenVisible(
    pageId: String,
    entryId: String,
    visible: MutableState<Boolean>,
    foreground: State<Boolean>,
    context: State<Map<String, String?>>,
) {
    // A missing "page_id" entry reads as null and never matches, so nothing is reported.
    if (!(visible.value && foreground.value && context.value["page_id"] == pageId)) return
    delay(500)
    // Reached only if the coroutine outlives the 500 ms delay.
    PageTracker.recordExposure(entryId, pageId)
}

/**
 * composed gives each use its own visibility state.
 */
fun Modifier.measureEntry(entryId: String, pageId: String): Modifier = composed {
    var visible by remember { mutableStateOf(false) }
    val foreground by ForegroundTracker.isForeground.collectAsState()
    val pageMetadata by PageTracker.pageStateView.collectAsState()
    // This is keyed on the view id so a new view of the same page records the exposure again.
    val pageViewId = pageMetadata["page_view_id"]
    // Reruns are harmless because recordExposure dedups per view and entry.
    LaunchedEffect(visible, foreground, entryId, pageId, pageViewId) {
        // An entry counts as exposed only while it is laid out and the app is in the foreground.
        if (visible && foreground && pageMetadata["page_id"] == pageId) {
            PageTracker.recordExposure(entryId, pageId)
        }
    }
    // Detached or zero-sized layouts count as not visible.
    onGloballyPositioned { coordinates ->
        visible = coordinates.isAttached && coordinates.size.width > 0 && coordinates.size.height > 0
    }
}
