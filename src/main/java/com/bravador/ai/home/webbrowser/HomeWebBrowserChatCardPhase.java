/*
 * Seven phases of the web browser chat card, from Idle through the presenting and restoring
 * states. The enum defines no transitions between them.
 */
package com.bravador.ai.home.webbrowser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserChatCardPhase {
    Idle,
    Interactive,
    PresentingMagic,
    PresentedMagic,
    Presenting,
    Presented,
    Restoring;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
