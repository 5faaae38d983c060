/*
 * An action that does nothing and returns Unit; the single shared INSTANCE serves wherever a
 * callback is required.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.Unit;
import navigation.ActionCallback;

public final class HomeWebBrowserNoopAction implements ActionCallback {
    public static final HomeWebBrowserNoopAction INSTANCE = new HomeWebBrowserNoopAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
