/*
 * Returns the onDispose result that resets the reported top-actions height to 0 when the effect
 * leaves.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal fun DisposableEffectScope.ChatComposerOnDispose(
    onTopActionsHeightChanged: (kotlin.Int) -> kotlin.Unit
): DisposableEffectResult {
    return onDispose {
        onTopActionsHeightChanged.invoke(0)
    }
}
