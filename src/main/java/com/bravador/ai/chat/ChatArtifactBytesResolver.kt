/*
 * Looks up a chat reference's size in bytes by probing candidate URLs and stores the first count
 * found in the shared state.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChatArtifactBytesResolver(
    private val reference: ChatReference,
    private val resolvedBytes: MutableState<Long?>,
    private val resolveFileUrl: (suspend (String) -> String?)?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A known status or size makes probing unnecessary.
        if (reference.displayStatus() != null || reference.fileSizeBytes != null) return
        if (resolvedBytes.value != null) {
            return
        }
        // A blank file id or a missing resolveFileUrl callback leaves this null.
        val byReference =
            reference.fileId
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?.let { resolveFileUrl?.invoke(it) }
        // The reference's own URL is only probed when it carries no file id.
        val candidates =
            listOf(
                byReference,
                if (reference.fileId.isNullOrBlank()) findUrl(reference) else null,
            )
        // Probing stops at the first URL whose probe returns a count; null candidates are skipped
        // without a probe.
        candidates.firstNotNullOfOrNull { url ->
            if (url == null) {
                null
            } else {
                ChatArtifactSizeProbe.byteCount(url)?.also { bytes ->
                    resolvedBytes.value = bytes
                }
            }
        }
    }
}
