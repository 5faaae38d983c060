/*
 * Supplies a filtered page list for the browser pager state on demand, keyed by the owner's update
 * counter as read at call time.
 */
package com.bravador.ai.homev2.adapters.browser;

import com.bravador.ai.home.HomeWebBrowserState;

import app.util.CommonUtils;

import navigation.ActionCallback;

public final class BrowserPageOffsetProvider implements ActionCallback {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final HomeWebBrowserState pagerState;
    public final HomeV2LiveBrowserPort owner;

    public BrowserPageOffsetProvider(HomeWebBrowserState pagerState, HomeV2LiveBrowserPort owner, int variant) {
        this.variant = variant;
        this.pagerState = pagerState;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Variant 0 looks one step back: with getUpdatedAt() at 10 it asks for revision 9, while
        // any other variant asks for 10 itself. The counter is read fresh on every call.
        switch (this.variant) {
            case 0:
                long revision = owner.getUpdatedAt() - 1L;
                return CommonUtils.toFilteredPageList(pagerState, revision);
            default:
                long revision2 = owner.getUpdatedAt();
                return CommonUtils.toFilteredPageList(pagerState, revision2);
        }
    }
}
