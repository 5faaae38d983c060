/*
 * Names four phases of a pinch gesture: Activated, Changed, Ended and Cancelled, in that declared
 * order.
 */
package com.bravador.ai;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeWebBrowserChatPinchPhase {
    Activated,
    Changed,
    Ended,
    Cancelled;

    /**
     * Built once from values(), so getEntries returns the same list on each call.
     */
    private static final EnumEntries<HomeWebBrowserChatPinchPhase> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeWebBrowserChatPinchPhase> getEntries() {
        return $ENTRIES;
    }
}
