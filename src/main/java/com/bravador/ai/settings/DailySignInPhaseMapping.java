/*
 * Builds a table at class load that maps each phase's ordinal to a case number from 1 to 6, for
 * switches over the phase. The case numbers follow the order listed here, not the enum's
 * declaration order. For example, Available has ordinal 1 but case 3, and Hidden has ordinal 4 but
 * case 6.
 */
package com.bravador.ai.settings;

public abstract class DailySignInPhaseMapping {
    public static final int[] $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase;

    static {
        // Slots start at 0, so any phase not assigned below matches no numbered case.
        int[] mapping = new int[DailySignInSettingsPhase.values().length];
        // Each assignment sits in its own try. A constant missing at run time raises
        // NoSuchFieldError, which leaves only that slot at 0 while the rest still fill.
        try {
            mapping[DailySignInSettingsPhase.Loading.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DailySignInSettingsPhase.Signing.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DailySignInSettingsPhase.Available.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DailySignInSettingsPhase.Signed.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DailySignInSettingsPhase.Error.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DailySignInSettingsPhase.Hidden.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase = mapping;
    }
}
