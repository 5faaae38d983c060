/*
 * Web actions, each paired with a lowercase wire string, such as NewChat with "new-chat"; entries
 * are cached once during static init.
 */
package com.bravador.ai.referral;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CouponReferralWebAction {
    Wallet("wallet"),
    Desktop("desktop"),
    Savings("savings"),
    Feedback("feedback"),
    Close("close"),
    NewChat("new-chat");

    private static final EnumEntries $ENTRIES;
    private final String wireValue;

    static {
        CouponReferralWebAction[] entries = CouponReferralWebAction.values();
        $ENTRIES = EnumEntriesKt.enumEntries(entries);
    }

    CouponReferralWebAction(String wireValue) {
        this.wireValue = wireValue;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the string given in the constant's declaration, not name(); for example, Desktop
     * returns "desktop" and NewChat returns "new-chat".
     */
    public final String getWireValue() {
        return this.wireValue;
    }
}
