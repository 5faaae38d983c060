/*
 * Lists the five kinds of carrier login failure and keeps an entries list built once from
 * values().
 */
package com.bravador.ai.auth.carrier;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CarrierFailureKind {

    NotConfigured,
    UnsupportedCarrier,
    Network,
    Timeout,
    Service;

    private static final EnumEntries<CarrierFailureKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CarrierFailureKind> getEntries() {
        return ENTRIES;
    }

    private CarrierFailureKind() {
    }
}
