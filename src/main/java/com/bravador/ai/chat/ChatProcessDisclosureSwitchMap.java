/*
 * Maps each ChatProcessDisclosureAutoAction ordinal to a fixed case number for switches on that
 * enum: Expand maps to 1, ScheduleCollapse to 2 and None to 3, with 0 left for any constant not
 * listed.
 */
package com.bravador.ai.chat;

public abstract class ChatProcessDisclosureSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatProcessDisclosureAutoAction;

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0.
        int[] iArr = new int[ChatProcessDisclosureAutoAction.values().length];
        try {
            iArr[ChatProcessDisclosureAutoAction.Expand.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ChatProcessDisclosureAutoAction.ScheduleCollapse.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ChatProcessDisclosureAutoAction.None.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatProcessDisclosureAutoAction = iArr;
    }
}
