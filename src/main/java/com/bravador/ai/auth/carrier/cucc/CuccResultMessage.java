/*
 * Turns a carrier label and a kind into a short outcome message: kind 0 reports success, kinds 1
 * to 3 report "request failed", and anything else reports a plain failure.
 */
package com.bravador.ai.auth.carrier.cucc;

import navigation.ActionCallback;

public final class CuccResultMessage implements ActionCallback {
    public final int kind;
    public final String carrier;

    public CuccResultMessage(String carrier, int kind) {
        this.kind = kind;
        this.carrier = carrier;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 1, 2 and 3 give the same text, so callers cannot tell them apart from the
            // message.
            case 1:
                return this.carrier + " request failed";
            case 2:
                return this.carrier + " request failed";
            case 3:
                return this.carrier + " request failed";
            case 0:
                return "cucc " + this.carrier + " completed success=true";
            default:
                return this.carrier + " failed";
        }
    }
}
