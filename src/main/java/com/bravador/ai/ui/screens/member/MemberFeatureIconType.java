/*
 * Defines six constants, and getEntries returns a single Kotlin EnumEntries list. That list is
 * built once from values(), so its order is the declaration order.
 */
package com.bravador.ai.ui.screens.member;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MemberFeatureIconType {
    Gauge,
    Chat,
    MultiModel,
    DefaultChat,
    Memory,
    Generic;

    private static final EnumEntries<MemberFeatureIconType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MemberFeatureIconType> getEntries() {
        return $ENTRIES;
    }
}
