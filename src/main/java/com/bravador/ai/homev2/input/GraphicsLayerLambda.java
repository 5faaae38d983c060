/*
 * Adapts a progress callback into a graphics-layer block, choosing between the fade-out and
 * fade-in alpha helpers by mode.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class GraphicsLayerLambda implements ValueCallback2 {
    public final int mode;
    public final ActionCallback $progress;

    public GraphicsLayerLambda(ActionCallback actionCallback, int i) {
        this.mode = i;
        this.$progress = actionCallback;
    }

    @Override
    public final Object invoke(Object object) {
        // Mode 0 selects fade-out, and every other mode value falls through to fade-in; the
        // argument must be a GraphicsLayerScope.
        switch (this.mode) {
            case 0:
                return HomeV2BrowserCollapseSurfaceKt$HomeV2BrowserCollapseChrome$5$1$1.fadeOutAlpha(this.$progress, (GraphicsLayerScope) object);
            default:
                return HomeV2BrowserCollapseSurfaceKt$HomeV2BrowserCollapseChrome$5$1$1.fadeInAlpha(this.$progress, (GraphicsLayerScope) object);
        }
    }
}
