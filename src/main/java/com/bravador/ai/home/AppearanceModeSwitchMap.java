/*
 * Translates AppearanceMode ordinals into case numbers, 1 for System, 2 for Light and 3 for Dark.
 * A constant absent at run time keeps slot 0.
 */
package com.bravador.ai.home;

public abstract class AppearanceModeSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$AppearanceMode;

    static {
        int[] map = new int[AppearanceMode.values().length];
        try {
            map[AppearanceMode.System.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppearanceMode.Light.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppearanceMode.Dark.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$AppearanceMode = map;
    }
}
