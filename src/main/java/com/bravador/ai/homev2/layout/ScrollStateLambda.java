/*
 * Function0 with two behaviours chosen by mode over a single untyped source object.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.foundation.lazy.LazyListState;

import com.bravador.ai.homev2.input.InputUiState;

import kotlin.jvm.functions.Function0;

public final class ScrollStateLambda implements Function0 {
    public final int mode;
    public final Object source;

    public ScrollStateLambda(Object obj, int mode2) {
        this.mode = mode2;
        this.source = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 expects the source to be a LazyListState and delegates to the scroll
                // effect's helper.
                return HomeV2ChatKeyboardAnchorEffectKt$rememberHomeV2ChatViewportAnchor$4$1.invoke$lambda$3((LazyListState) this.source);
            default:
                // Any other mode expects an InputUiState or null and reports true only when it is
                // non-null and visible.
                InputUiState inputUiState = (InputUiState) this.source;
                boolean z = false;
                if (inputUiState != null) {
                    if (inputUiState.isVisible()) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
        }
    }
}
