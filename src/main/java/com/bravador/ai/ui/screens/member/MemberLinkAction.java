/*
 * Turns a tap into one call of onLinkClick with a target chosen by kind: kind 1 and any other
 * value pass the same fixed agreement URL, and kind 0 passes an empty string.
 */
package com.bravador.ai.ui.screens.member;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class MemberLinkAction implements ActionCallback {
    public final int kind;
    public final ValueCallback2 onLinkClick;

    public MemberLinkAction(ValueCallback2 onLinkClick, int kind) {
        this.kind = kind;
        this.onLinkClick = onLinkClick;
    }

    @Override
    public final Object invoke() {
        // Exactly one call to onLinkClick happens per invoke, and the result is always Unit.
        switch (this.kind) {
            case 0:
                this.onLinkClick.invoke("");
                break;
            case 1:
                this.onLinkClick.invoke("https://www.storefront.example/purchase-and-refund-agreement");
                break;
            default:
                this.onLinkClick.invoke("https://www.storefront.example/purchase-and-refund-agreement");
                break;
        }
        return Unit.INSTANCE;
    }
}
