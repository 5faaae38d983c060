/*
 * When content becomes invisible, cancels the presentation scope's child jobs, clears all six
 * overlay slots and calls the current hide callback; a visible call does nothing.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private fun hideOverlaysWhenHidden(
    visible: Boolean,
    overlays: ChatOverlayState,
    hide: State<() -> Unit>,
    presentationScope: CoroutineScope
) {
    if (!visible) {
        // Only children are cancelled, so the scope's own Job stays active for later launches.
        presentationScope.coroutineContext[Job]?.children?.forEach {
            it.cancel()
        }
        overlays.menu.value = null
        overlays.preview.value = null
        overlays.sheet.value = null
        overlays.dialog.value = null
        overlays.toast.value = null
        overlays.banner.value = null
        // Reading hide through State calls whichever lambda it holds now, not one captured
        // earlier.
        hide.value()
    }
}
