package com.bravador.ai.analyze

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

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
    PageTracker.instance.tryExpose(entryId, pageId)
}
