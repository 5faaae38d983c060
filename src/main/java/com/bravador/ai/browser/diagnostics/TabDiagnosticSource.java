/*
 * Lists the origins a tab diagnostic can come from, with Unknown as the first constant. getEntries
 * returns one EnumEntries list, built once from values() in declaration order.
 */
package com.bravador.ai.browser.diagnostics;

public enum TabDiagnosticSource {
    Unknown,
    Close,
    CloseAll,
    NewTab,
    Navigate,
    ExternalView,
    ExternalShare,
    Portal,
    PreviewOpen,
    StartupRestore,
    LegacyMigration,
    SyncOwn,
    SyncForeign,
    LocalSave,
    Lifecycle;
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
