/*
 * Action that, for type 0, applies the gesture flag to a state; for any other type it returns a
 * log line giving the gesture flag and whether the portal is enabled.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class WindowGestureLog implements ActionCallback {
    public final int $type;
    public final boolean gestureActive;
    public final State activeState;

    public WindowGestureLog(boolean gestureActive, State state, int i) {
        this.$type = i;
        this.gestureActive = gestureActive;
        this.activeState = state;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0:
                // Type 0 casts activeState to MutableState, so that type needs a writable state;
                // the log branch only reads the state.
                return AndroidHomePortalWebViewKt$AndroidHomePortalWebView$5$1.applyGestureState((MutableState) this.activeState, this.gestureActive);
            default:
                boolean isPortalEnabled = AndroidHomePortalWebViewKt.isPortalEnabled(this.activeState);
                return "[WINDOW] create gesture=" + this.gestureActive + " active=" + isPortalEnabled;
        }
    }
}
