/*
 * Holds a table from each CarrierFailureKind ordinal to a fixed index from 1 to 5, used to choose
 * switch cases. It is filled once when the class loads.
 */
package com.bravador.ai.auth.carrier.ui;

import com.bravador.ai.auth.carrier.CarrierFailureKind;

/** Switch indices for {@link CarrierFailureKind}, indexed by ordinal. */
public abstract class ErrorKindOrdinalMap {
    public static final int[] $SwitchMap$com$bravador$ai$auth$carrier$CarrierFailureKind;

    static {
        // Sized from values(), so each ordinal has a slot. Kinds that are not listed below keep 0.
        int[] indices = new int[CarrierFailureKind.values().length];
        try {
            // If a constant cannot be found at run time, the NoSuchFieldError is swallowed, that
            // slot stays 0, and the rest still fill in.
            indices[CarrierFailureKind.NotConfigured.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.UnsupportedCarrier.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.Network.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.Timeout.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.Service.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // Published only after every slot is set. Readers must not write to the shared array.
        $SwitchMap$com$bravador$ai$auth$carrier$CarrierFailureKind = indices;
    }
}
