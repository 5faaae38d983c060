/*
 * Supplies a view's current width as a boxed Float each time it is invoked, reading it fresh
 * rather than caching it. All three switch branches call getWidth, so mode does not alter the
 * result.
 */
package com.bravador.ai.chat;

import android.view.View;

public final class ViewWidthProvider implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final View view;

    public ViewWidthProvider(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int width;
        int i = this.mode;
        View view = this.view;
        switch (i) {
            case 0:
                width = view.getWidth();
                break;
            case 1:
                width = view.getWidth();
                break;
            default:
                width = view.getWidth();
                break;
        }
        // The int width in pixels is widened to float. A view that has not been laid out yet
        // reports 0.
        return (float) width;
    }
}
