/*
 * Switch table for HomeV2BrowserCommand, indexed by ordinal. It maps Back, Forward, More, Tabs and
 * Dismiss to cases 1 to 5; any other constant stays 0.
 */
package com.bravador.ai;

import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand;

public abstract class BrowserCommandOrdinals {
    public static final int[] $SwitchMap$com$bravador$ai$homev2$contracts$HomeV2BrowserCommand;

    static {
        int[] ordinals = new int[HomeV2BrowserCommand.values().length];
        // Separate try blocks let a constant missing at run time be skipped through its
        // NoSuchFieldError without losing the other entries.
        try {
            ordinals[HomeV2BrowserCommand.Back.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeV2BrowserCommand.Forward.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeV2BrowserCommand.More.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeV2BrowserCommand.Tabs.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeV2BrowserCommand.Dismiss.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$homev2$contracts$HomeV2BrowserCommand = ordinals;
    }
}
