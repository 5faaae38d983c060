/*
 * Builds lookup tables once, at class load, that turn an enum's ordinal into a small case number.
 * Switch statements over ChatReadAloudAction and ChatEntitlementDialogType can then branch on
 * fixed integers. Each table is sized to its enum's value count, and unset entries stay 0, which
 * matches none of the numbered cases.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatEntitlementDialogType;
import com.bravador.ai.chat.ChatReadAloudAction;

public abstract class ChatEnumSwitchMaps {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatReadAloudAction;
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatEntitlementDialogType;

    static {
        int[] readAloudMap = new int[ChatReadAloudAction.values().length];
        // Each assignment sits in its own try. A constant missing from the enum at run time throws
        // NoSuchFieldError and leaves only that slot at 0 instead of failing class loading.
        try {
            readAloudMap[ChatReadAloudAction.Stop.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            readAloudMap[ChatReadAloudAction.Start.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatReadAloudAction = readAloudMap;
        int[] entitlementMap = new int[ChatEntitlementDialogType.values().length];
        try {
            entitlementMap[ChatEntitlementDialogType.PremiumModel.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            entitlementMap[ChatEntitlementDialogType.QuotaUpgrade.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            entitlementMap[ChatEntitlementDialogType.QuotaUsage.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatEntitlementDialogType = entitlementMap;
    }
}
