/*
 * Receives the JSON string produced by a focus-geometry query on the viewport's page and, when the
 * request is still current, stores it as the viewport's pending scroll target and scrolls to it.
 * The callback reads and writes the viewport's shared fields directly: it checks detached,
 * gestureId, suppressScroll and page focus, clears updatePosted, and sets pendingScroll before
 * calling scrollToPendingTarget.
 */
package com.bravador.ai.homev2.layout;

import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public final class FocusGeometryCallback implements ValueCallback<String> {
    public final HomeV2BrowserLegacyViewport viewport;
    /**
     * Compared with the viewport's gestureId on arrival, so a result from an earlier request is
     * dropped once a newer one has been issued.
     */
    public final long requestId;
    /**
     * Page height at the time of the request, used to detect a relayout before the result arrived.
     */
    public final int layoutHeight;

    public FocusGeometryCallback(HomeV2BrowserLegacyViewport homeV2BrowserLegacyViewport, long j, int i) {
        this.viewport = homeV2BrowserLegacyViewport;
        this.requestId = j;
        this.layoutHeight = i;
    }

    @Override
    public void onReceiveValue(String value) {
        HomeV2BrowserLegacyViewport viewport = this.viewport;
        View page = viewport.page;
        // All four conditions must hold; otherwise the result is discarded without touching any
        // viewport state.
        if (!viewport.detached && this.requestId == viewport.gestureId && !viewport.suppressScroll && page.hasFocus()) {
            viewport.updatePosted = false;
            int i = this.layoutHeight;
            // The page was resized after the query, so its coordinates are stale; a new query is
            // scheduled instead of applying them.
            if (i != page.getHeight()) {
                viewport.schedulePendingScroll();
                return;
            }
            JSONObject geometry;
            // Malformed JSON becomes null and is ignored.
            try {
                geometry = new JSONObject(value);
            } catch (Throwable e) {
                geometry = null;
            }
            if (geometry != null) {
                // optDouble yields NaN for a missing or non-numeric key, so an absent field fails
                // the range check below.
                double cssHeight = geometry.optDouble("height");
                double top = geometry.optDouble("top");
                double bottom = geometry.optDouble("bottom");
                double pageY = geometry.optDouble("pageY");
                // Reject NaN, infinite and implausibly large values.
                if (Math.abs(cssHeight) <= Double.MAX_VALUE && !(cssHeight <= 0.0d) && !(cssHeight > 1.0E9d)
                        && Math.abs(top) <= Double.MAX_VALUE && Math.abs(bottom) <= Double.MAX_VALUE
                        && Math.abs(pageY) <= Double.MAX_VALUE && !(Math.abs(top) > 1.0E9d)
                        && !(Math.abs(bottom) > 1.0E9d) && !(Math.abs(pageY) > 1.0E9d)) {
                    // Arguments go in the constructor's order (top, bottom, cssHeight, pageY,
                    // layoutHeight), with the height captured at request time.
                    viewport.pendingScroll = new HomeV2BrowserFocusGeometry(top, bottom, cssHeight, pageY, i);
                    viewport.scrollToPendingTarget();
                }
            }
        }
    }
}
