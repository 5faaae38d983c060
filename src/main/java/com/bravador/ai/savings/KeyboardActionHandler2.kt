/*
 * Keyboard action callback whose behaviour is picked by the type flag: type 0 only clears focus,
 * and any other value calls PageTracker.trackClick with "files.search" and then clears focus with
 * force set.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.analyze.PageTracker

internal class KeyboardActionHandler2(
    private val focusManager: FocusManager,
    private val type: Int,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        when (type) {
            0 -> { focusManager.clearFocus() }
            else -> {
                PageTracker.trackClick("files.search")
                focusManager.clearFocus(force = true)
            }
        }
    }
}
