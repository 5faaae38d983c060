/*
 * Passes the vertical scroll position of each scroll event, as a float, to the ValueCallback2 held
 * in a Compose State, and ignores the horizontal and old offsets. The State is read on every
 * event, so a callback stored there later takes effect from the next scroll.
 */
package com.bravador.ai.browser.localhtml;

import android.view.View;

import androidx.compose.runtime.State;

import navigation.ValueCallback2;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final State state;

    public ScrollChangeListener(State state) {
        this.state = state;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ((ValueCallback2) state.getValue()).invoke((float) scrollY);
    }
}
