/*
 * Table filled at class load that maps StartupDestination ordinals to the case numbers 1 to 4, in
 * the order PrivacyConsent, Login, Loading, Home.
 */
package com.bravador.ai;

public abstract class StartupDestinationOrdinalMap {
    public static final int[] $SwitchMap$com$bravador$ai$StartupDestination;

    static {
        // One slot per enum constant; any ordinal not assigned below reads as 0.
        int[] is = new int[StartupDestination.values().length];
        // Each assignment is guarded on its own, so a NoSuchFieldError for one constant leaves
        // only that slot at 0.
        try {
            is[StartupDestination.PrivacyConsent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[StartupDestination.Login.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[StartupDestination.Loading.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[StartupDestination.Home.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$StartupDestination = is;
    }
}
