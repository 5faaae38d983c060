/*
 * One callback type with two constructors, each fixing kind. Kind 0, built from insets, returns
 * imeAndFocusPair for the captured insets, density, focus tracker and flag. Kind 1 installs a
 * keyboard handler on an InputUiState: a SwitchLambda over the callbacks and MutableState when
 * enabled, otherwise HomeV2InputLambda(13). A null target changes nothing.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.homev2.layout.WebViewFocusTracker;

import kotlin.Unit;

import navigation.ActionCallback;

public final class HomeV2KeyboardStateUpdater implements ActionCallback {

    /**
     * These three fields are untyped because their contents depend on kind; the casts in invoke
     * rely on the constructor that set kind.
     */
    public final Object context;
    public final Object holder;
    public final Object target;
    public final boolean enabled;
    public final int kind;

    /**
     * Builds kind 1, whose target may be null.
     */
    public HomeV2KeyboardStateUpdater(InputUiState target, boolean enabled, HomeV2Callbacks context, MutableState mutableState) {
        this.kind = 1;
        this.target = target;
        this.enabled = enabled;
        this.context = context;
        this.holder = mutableState;
    }

    /**
     * Builds kind 0; note that density goes into context and the focus tracker into holder.
     */
    public HomeV2KeyboardStateUpdater(WindowInsets target, Density context, WebViewFocusTracker holder, boolean enabled) {
        this.kind = 0;
        this.target = target;
        this.context = context;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WindowInsets windowInsets = (WindowInsets) this.target;
                Density density = (Density) this.context;
                WebViewFocusTracker webViewFocusTracker = (WebViewFocusTracker) this.holder;
                return HomeV2BrowserCollapseEffectsKt$HomeV2BrowserCollapseEffects$3$1.imeAndFocusPair(windowInsets, density, webViewFocusTracker, this.enabled);
            default:
                InputUiState inputUiState = (InputUiState) this.target;
                HomeV2Callbacks homeV2Callbacks = (HomeV2Callbacks) this.context;
                MutableState mutableState = (MutableState) this.holder;
                // With a null InputUiState the call changes nothing and just returns Unit.
                if (inputUiState != null) {
                    // The handler is replaced with a new object on every invoke, even when enabled
                    // has not changed.
                    inputUiState.keyboardHandler = this.enabled ? new SwitchLambda(2, homeV2Callbacks, mutableState) : new HomeV2InputLambda(13);
                }
                return Unit.INSTANCE;
        }
    }
}
