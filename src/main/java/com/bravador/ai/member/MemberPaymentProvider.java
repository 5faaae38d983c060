/*
 * Three payment providers, Wechat, Stripe and Unknown; getEntries returns one list built at class
 * load.
 */
package com.bravador.ai.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MemberPaymentProvider {
    Wechat,
    Stripe,
    Unknown;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
