/*
 * Three phases of the authorization browser handoff, with the entries cached once in $ENTRIES for
 * getEntries.
 */
package com.bravador.ai.shopping;

enum JdAuthorizationBrowserHandoff$Phase {
    Idle,
    Launching,
    Away;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
