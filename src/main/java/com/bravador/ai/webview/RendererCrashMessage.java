/*
 * Builds, only when invoked, a message string saying the renderer terminated and whether it
 * crashed.
 */
package com.bravador.ai.webview;

import navigation.ActionCallback;

public final class RendererCrashMessage implements ActionCallback {
    public final boolean didCrash;

    public RendererCrashMessage(boolean z) {
        this.didCrash = z;
    }

    @Override
    public final Object invoke() {
        return "renderer terminated didCrash=" + this.didCrash;
    }
}
