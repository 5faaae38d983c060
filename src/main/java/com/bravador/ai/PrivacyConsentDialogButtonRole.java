/*
 * Two constants, Primary and Secondary, whose ordinals follow declaration order, as does the list
 * from getEntries.
 */
package com.bravador.ai;

enum PrivacyConsentDialogButtonRole {
    Primary,
    Secondary;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
