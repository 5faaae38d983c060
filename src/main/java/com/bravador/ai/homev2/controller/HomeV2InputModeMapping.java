/*
 * Builds a table from HomeV2InputMode ordinals to case numbers, with Chat mapped to 1 and Web to
 * 2. Each write is guarded, so a constant missing at run time leaves 0.
 */
package com.bravador.ai.homev2.controller;

import com.bravador.ai.homev2.contracts.HomeV2InputMode;

public abstract class HomeV2InputModeMapping {
    public static final int[] $SwitchMap$com$bravador$ai$homev2$contracts$HomeV2InputMode;

    static {
        int[] is = new int[HomeV2InputMode.values().length];
        try {
            is[HomeV2InputMode.Chat.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeV2InputMode.Web.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$homev2$contracts$HomeV2InputMode = is;
    }
}
