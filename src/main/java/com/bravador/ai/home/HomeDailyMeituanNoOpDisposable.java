/*
 * Effect result whose dispose does nothing, for effects that registered nothing to undo.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.DisposableEffectResult;

public final class HomeDailyMeituanNoOpDisposable implements DisposableEffectResult {
    @Override
    public void dispose() {
    }
}
