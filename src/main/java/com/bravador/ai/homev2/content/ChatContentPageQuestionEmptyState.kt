/*
 * Shows content in a full-size box unless the page is enabled and a keyboard counts as visible,
 * judged either by the optional flow or by the IME inset target. Tapping the box dismisses the
 * keyboard, and the hide flag is also passed to the tap modifier.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.bravador.ai.chat.ChatModifiers
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeV2PageQuestionEmptyState(
    stateFlowHolder: StateFlow<Boolean>?,
    enabled: Boolean,
    dismissKeyboard: () -> Unit,
    content: @Composable () -> Unit,
) {
    val imeAnimationTarget = WindowInsets.imeAnimationTarget
    val density = LocalDensity.current
    // Keyed on the inset and the density, so the derived check is rebuilt when either changes. It
    // turns true as soon as the IME's animation target bottom exceeds zero pixels, which means
    // while the keyboard is opening and not only after it has opened.
    val imeVisibleState = remember(imeAnimationTarget, density) {
        derivedStateOf {
            imeAnimationTarget.getBottom(density) > 0
        }
    }
    // A null flow counts as not visible, which leaves the IME inset as the only signal.
    val openPageImeVisible = stateFlowHolder?.collectAsState()?.value ?: false
    val pageImeVisible = openPageImeVisible || imeVisibleState.value
    val hideContent = enabled && pageImeVisible

    Box(
        modifier = ChatModifiers.dismissKeyboardOnTap(Modifier.fillMaxSize(), dismissKeyboard, hideContent),
        contentAlignment = Alignment.TopStart,
    ) {
        if (!hideContent) {
            content()
        }
    }
}
