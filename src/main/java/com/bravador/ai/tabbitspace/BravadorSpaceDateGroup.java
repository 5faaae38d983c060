/*
 * Five date buckets, each with a Chinese display label from getLabel. getLabel switches on
 * ordinal, so reordering the constants changes which label each one gets.
 */
package com.bravador.ai.tabbitspace;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BravadorSpaceDateGroup {
    Today,
    ThisWeek,
    ThisMonth,
    Earlier,
    Unknown;
    
    /**
     * Built once, so getEntries returns the same list every time and does not copy values() on
     * each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BravadorSpaceDateGroup> getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        String str;
        switch (ordinal()) {
            case 0:
                str = "今天";
                break;
            case 1:
                str = "一周内";
                break;
            case 2:
                str = "本月";
                break;
            case 3:
                str = "更早";
                break;
            case 4:
                str = "未知时间";
                break;
            // Unreachable while there are five constants. A sixth constant added without its own
            // case would throw here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
