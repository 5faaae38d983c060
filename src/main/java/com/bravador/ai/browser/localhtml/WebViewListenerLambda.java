/*
 * A two-argument slot that unboxes both arguments as Float and passes them, together with the
 * fixed tag "webview-listener", to the ComposableContent currently held in a State. A null or
 * non-Float argument throws before the callback runs.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.State;

import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class WebViewListenerLambda implements ComposableSlot {
    public final State state;

    public WebViewListenerLambda(State state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Float firstValue = (Float) first;
        firstValue.floatValue();
        Float secondValue = (Float) second;
        secondValue.floatValue();
        ((ComposableContent) state.getValue()).invoke("webview-listener", firstValue, secondValue);
        return kotlin.Unit.INSTANCE;
    }
}
