/*
 * Builds a table from each CarrierProviderId ordinal to case numbers 1 to 3 for switch statements;
 * slots that stay unset remain 0.
 */
package com.bravador.ai.auth.carrier;

public abstract class CarrierProviderIdMapping {
    // Maps each CarrierProviderId ordinal to its switch case index.
    public static final int[] $SwitchMap$com$bravador$ai$auth$carrier$CarrierProviderId;

    static {
        int[] map = new int[CarrierProviderId.values().length];
        // Each store is caught on its own, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            map[CarrierProviderId.Cmcc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CarrierProviderId.Cucc.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CarrierProviderId.Ctcc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$auth$carrier$CarrierProviderId = map;
    }
}
