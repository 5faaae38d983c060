/*
 * Decides whether a keyboard reveal should run for the login form and, if so, runs it in its own
 * coroutine scope until it finishes or a drag cancels it.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.bravador.ai.LoginKeyboardFocusTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class SmsLoginFocusReveal(
    private val focusedInput: LoginKeyboardFocusTarget?,
    private val keyboardVisible: Boolean,
    private val isDragged: State<Boolean>,
    private val revealRequester: BringIntoViewRequester,
    private val scrollState: ScrollState,
    private val density: Density,
    private val imeTarget: WindowInsets,
    private val submitBottom: MutableFloatState,
    private val currentKeyboardInset: State<Dp>,
    private val phoneTop: MutableFloatState,
    private val codeTop: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skips when nothing is focused, the keyboard is hidden, or a drag is already in progress;
        // these values are read once per call.
        if (focusedInput == null || !keyboardVisible || isDragged.value) return
        // The drag watcher cancels this inner scope's job, so cancellation targets this scope
        // rather than the scope argument.
        coroutineScope(
            KeyboardRevealCollector(
                focusedInput,
                revealRequester,
                scrollState,
                density,
                imeTarget,
                submitBottom,
                currentKeyboardInset,
                phoneTop,
                codeTop,
            ),
        )
    }
}
