/*
 * Two slot keys, Form and Hero. getEntries returns a list that is built once from values() when
 * the enum loads.
 */
package com.bravador.ai.ui.screens.login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum LoginAdaptiveContentSlot {
    Form,
    Hero;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
