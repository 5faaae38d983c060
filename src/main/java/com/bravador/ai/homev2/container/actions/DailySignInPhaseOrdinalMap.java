/*
 * Table mapping DailySignInSettingsPhase ordinals to case numbers, built once at class load: Error
 * to 1, Available to 2, every other phase 0.
 */
package com.bravador.ai.homev2.container.actions;

import com.bravador.ai.settings.DailySignInSettingsPhase;

public abstract class DailySignInPhaseOrdinalMap
{
    public static final int[] $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase;

    static
    {
        int[] ordinals = new int[DailySignInSettingsPhase.values().length];
        // A NoSuchFieldError for a constant missing at run time is swallowed, leaving that slot 0.
        try {
            ordinals[DailySignInSettingsPhase.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[DailySignInSettingsPhase.Available.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bravador$ai$settings$DailySignInSettingsPhase = ordinals;
    }
}
