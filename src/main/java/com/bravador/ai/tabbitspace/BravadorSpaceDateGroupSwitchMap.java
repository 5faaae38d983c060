/*
 * Table from BravadorSpaceDateGroup ordinal to a case number, Today 1 through Unknown 5, built
 * once at class load. Each entry is set in its own try, so a constant missing at runtime leaves
 * only its slot at 0.
 */
package com.bravador.ai.tabbitspace;

public abstract class BravadorSpaceDateGroupSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceDateGroup;

    static {
        // Sized by values(), so the table covers every constant and any that is not listed keeps
        // 0.
        int[] map = new int[BravadorSpaceDateGroup.values().length];
        try {
            map[BravadorSpaceDateGroup.Today.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceDateGroup.ThisWeek.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceDateGroup.ThisMonth.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceDateGroup.Earlier.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[BravadorSpaceDateGroup.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$tabbitspace$BravadorSpaceDateGroup = map;
    }
}
