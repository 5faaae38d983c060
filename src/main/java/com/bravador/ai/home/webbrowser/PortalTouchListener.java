package com.bravador.ai.home.webbrowser;

import android.view.MotionEvent;
import android.view.View;

import androidx.compose.runtime.State;

import com.bravador.ai.logging.AppLogger;

/**
 * Observes touches only to log them on release.
 */
public final class PortalTouchListener implements View.OnTouchListener {
    public final State state;

    public PortalTouchListener(State state) {
        this.state = state;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 1 == MotionEvent.ACTION_UP
        if (motionEvent.getActionMasked() == 1) {
            // The trace line reads the portal's enabled state (its Boolean state) when it is logged.
            AppLogger.log("HomePortalTrace", () -> "[TOUCH] up active=" + Boolean.TRUE.equals(this.state.getValue()));
        }
        // Returning false leaves the event unconsumed, so the view still handles every touch.
        return false;
    }
}
