/*
 * Function0 whose kind selects one action to run against a HomeV2BrowserLegacyViewport. Depending
 * on kind, it creates a scroll driver, queries the controller, requests layout or invalidation,
 * updates or starts the dark overlay, or decides whether anchoring may run.
 */
package com.bravador.ai.homev2.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LegacyViewportCallback implements Function0<Object> {
    public final int kind;
    public final HomeV2BrowserLegacyViewport viewport;

    public LegacyViewportCallback(HomeV2BrowserLegacyViewport homeV2BrowserLegacyViewport, int kind2) {
        this.kind = kind2;
        this.viewport = homeV2BrowserLegacyViewport;
    }

    @Override
    public final Object invoke() {
        int i = 0;
        switch (this.kind) {
            case 0:
                // The driver receives a kind-6 callback of this class, which falls into the
                // default branch below.
                return new LegacyScrollDriver(this.viewport.page, this.viewport.scrollContainer, new LegacyViewportCallback(this.viewport, 6));
            case 1:
                return this.viewport.controller.shouldAnchor();
            case 2:
                this.viewport.requestLayout();
                return Unit.INSTANCE;
            case 3:
                this.viewport.invalidate();
                return Unit.INSTANCE;
            case 4:
                this.viewport.updateDarkOverlay();
                return Unit.INSTANCE;
            case 5:
                // The pending overlay starts when the page reports a dark background or no overlay
                // is active. An active overlay on a page without a dark background is reset and
                // laid out again.
                if (this.viewport.page.getPageDarkBackground() != null || this.viewport.darkOverlay.activeIndex == null) {
                    this.viewport.darkOverlay.startPending();
                } else {
                    this.viewport.darkOverlay.reset();
                    this.viewport.requestLayout();
                }
                return Unit.INSTANCE;
            default:
                // Yields true only when every condition holds: attached, zero host offset, editor
                // unfocused, an active non-null target, controller anchoring disabled and the page
                // attached to a window.
                if (!this.viewport.detached && this.viewport.hostOffset == 0 && !this.viewport.editorFocused && this.viewport.targetActive && this.viewport.currentTarget != null && !this.viewport.controller.isAnchorEnabled() && this.viewport.page.isAttachedToWindow()) {
                    i = 1;
                }
                return Boolean.valueOf(i != 0);
        }
    }
}
