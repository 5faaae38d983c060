/*
 * Fills the artifact viewer's text state. System viewers are skipped, an in-memory override takes
 * priority, and otherwise the file is read as UTF-8 on the IO dispatcher.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadAgentArtifactText(
    state: AndroidAgentArtifactViewerState,
    textContent: MutableState<String?>,
    textReadFailed: MutableState<Boolean>,
) {
    if (state.viewerKind == ChatAgentArtifactViewerKind.System) return
    val override = state.textContentOverride
    if (override != null) {
        textContent.value = override
        textReadFailed.value = false
        return
    }
    val loaded = withContext(Dispatchers.IO) {
        // Any read failure becomes null, which clears textContent and sets textReadFailed to true.
        runCatching { state.file.readText(Charsets.UTF_8) }.getOrNull()
    }
    textContent.value = loaded
    textReadFailed.value = loaded == null
}
