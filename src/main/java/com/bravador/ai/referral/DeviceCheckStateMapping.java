/*
 * Maps DeviceCheckState ordinals to case numbers: Clear maps to 1 and Risk to 2, while Unavailable
 * and Unsupported stay 0.
 */
package com.bravador.ai.referral;

// Ordinal lookup table used by switches over DeviceCheckState.
public abstract class DeviceCheckStateMapping {
    public static final int[] $SwitchMap$com$bravador$ai$referral$DeviceCheckState;

    static {
        int[] map = new int[DeviceCheckState.values().length];
        // NoSuchFieldError is ignored, so a missing constant leaves its slot at 0 and class init
        // does not fail.
        try {
            map[DeviceCheckState.Clear.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DeviceCheckState.Risk.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$referral$DeviceCheckState = map;
    }
}
