/*
 * Calls a single ValueCallback2 with a value fixed by kind. Kind 0 passes the MembershipPlan page
 * enum, kind 1 a fixed web address string, and any other kind an empty string. The callback
 * therefore gets either an enum or a String, depending on kind.
 */
package com.bravador.ai.homev2.container.presentation;

import com.bravador.ai.SettingsProfilePage;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class MembershipCallbackAction implements ActionCallback {

    public final int kind;
    public final ValueCallback2 callback;

    public MembershipCallbackAction(ValueCallback2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(SettingsProfilePage.MembershipPlan);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke("https://www.app.example");
                return Unit.INSTANCE;
            default:
                this.callback.invoke("");
                return Unit.INSTANCE;
        }
    }
}
