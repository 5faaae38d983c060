/*
 * Translates AppIconOption ordinals into case numbers, 1 for Primary and 2 for Orange. A constant
 * absent at run time leaves its slot at 0.
 */
package com.bravador.ai.home;

public abstract class AppIconOptionSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$AppIconOption;

    static {
        int[] map = new int[AppIconOption.values().length];
        try {
            map[AppIconOption.Primary.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppIconOption.Orange.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$AppIconOption = map;
    }
}
