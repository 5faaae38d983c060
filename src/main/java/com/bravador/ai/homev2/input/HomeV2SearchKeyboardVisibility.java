/*
 * Returns a remembered derived State, computed by HomeV2InputCallbackLambda kind 4 from the input
 * state, IME insets, navigation-bar insets and density. The derived State is rebuilt only when one
 * of those inputs changes, so recompositions otherwise reuse it and its cached value.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

public abstract class HomeV2SearchKeyboardVisibility {
    public static final State rememberHomeV2KeyboardVisible(InputUiState inputUiState, Composer composer) {
        WindowInsets ime = WindowInsets_androidKt.getIme(WindowInsets.Companion, composer, 6);
        WindowInsets navigationBars = WindowInsets_androidKt.getNavigationBars(WindowInsets.Companion, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1728028507, 0, -1, "com.bravador.ai.homev2.input.rememberHomeV2KeyboardVisible (HomeV2SearchKeyboardVisibility.kt:17)");
        }
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        // The non-short-circuit | makes changed run for every input, and each call records its
        // value in the slot table; || would skip the later records.
        boolean changed = composer.changed(inputUiState) | composer.changed(ime) | composer.changed(navigationBars) | composer.changed(density);
        Object objRememberedValue = composer.rememberedValue();
        // The Empty sentinel marks first composition; in that case, or on any input change, a new
        // derived State replaces the stored one.
        if (changed || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = SnapshotStateKt.derivedStateOf(new HomeV2InputCallbackLambda(inputUiState, ime, density, navigationBars, 4));
            composer.updateRememberedValue(objRememberedValue);
        }
        State state = (State) objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return state;
    }
}
