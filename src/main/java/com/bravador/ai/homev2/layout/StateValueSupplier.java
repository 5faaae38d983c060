/*
 * Function0 that reads a Compose State in one of three ways chosen by kind.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class StateValueSupplier implements Function0 {
    public final int kind;
    public final State state;

    public StateValueSupplier(State state2, int kind2) {
        this.kind = kind2;
        this.state = state2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 delegates to the page-tone background's helper.
                return HomeV2BrowserPageToneBackgroundKt$HomeV2BrowserPageToneBackground$2$1.invoke$lambda$3(this.state);
            case 1:
                // Kind 1 expects a Boolean state.
                return Boolean.valueOf(((Boolean) this.state.getValue()).booleanValue());
            default:
                // Other kinds expect a Number and return intValue, so 2.7 becomes 2.
                int stateValue = ((Number) this.state.getValue()).intValue();
                return Integer.valueOf(stateValue);
        }
    }
}
