/*
 * Builds the same kind of ordinal table as ErrorKindOrdinalMap but in a different order. Network
 * and Timeout come first here, so the two tables must not be swapped.
 */
package com.bravador.ai.auth.carrier.ui;

import com.bravador.ai.auth.carrier.CarrierFailureKind;

/** Alternate switch indices for {@link CarrierFailureKind}, indexed by ordinal. */
public abstract class ErrorKindOrdinalMapAlt {
    public static final int[] $SwitchMap$com$bravador$ai$auth$carrier$CarrierFailureKind;

    static {
        // Every ordinal gets a slot, and kinds that are not listed below keep 0.
        int[] indices = new int[CarrierFailureKind.values().length];
        try {
            // Network maps to 1 here, while the other table maps it to 3. Each index is only valid
            // for switches written against this table.
            indices[CarrierFailureKind.Network.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.Timeout.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.NotConfigured.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.UnsupportedCarrier.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[CarrierFailureKind.Service.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // Assigned once after all the try blocks, so a missing constant leaves only its own slot
        // at 0.
        $SwitchMap$com$bravador$ai$auth$carrier$CarrierFailureKind = indices;
    }
}
