/*
 * Wraps a Compose State in an ActionCallback whose result depends on caseIndex. Index 0 yields a
 * touch-trace string with the portal-enabled flag, index 1 yields that flag itself, and any other
 * index logs a trace and then runs the callback currently held in the state.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.State;

import com.bravador.ai.logging.AppLogger;

import kotlin.Unit;

import navigation.ActionCallback;

public final class ActiveStateSupplier implements ActionCallback {
    public final int caseIndex;
    public final State state;

    public ActiveStateSupplier(State state, int i) {
        this.caseIndex = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return "[TOUCH] up active=" + AndroidHomePortalWebViewKt.isPortalEnabled(this.state);
            case 1:
                return AndroidHomePortalWebViewKt.isPortalEnabled(this.state);
            default:
                // The log message comes from its own supplier object rather than a built string,
                // so no text is assembled here.
                AppLogger.log("HomePortalTrace", new LogMessageSupplier(1));
                ((ActionCallback) this.state.getValue()).invoke();
                return Unit.INSTANCE;
        }
    }
}
