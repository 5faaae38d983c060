/*
 * On every scroll of the observed view, pushes the viewport controller's next allowed time 180 ms
 * past now and schedules an anchor pass.
 */
package com.bravador.ai.homev2.layout;

import android.os.SystemClock;
import android.view.View;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final HomeV2BrowserLegacyViewport viewport;

    public ScrollChangeListener(HomeV2BrowserLegacyViewport homeV2BrowserLegacyViewport) {
        this.viewport = homeV2BrowserLegacyViewport;
    }

    @Override
    public void onScrollChange(View view, int i, int i2, int i3, int i4) {
        ViewportAnchorController controller = this.viewport.controller;
        // Uses the uptime clock, and each scroll event sets the time again from the current
        // moment.
        controller.setNextAllowedTime(SystemClock.uptimeMillis() + 180);
        controller.scheduleAnchor();
    }
}
