/*
 * Three outcomes for stopping the chat foreground service, Noop, DeferredUntilForeground and
 * StopService, listed in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatForegroundServiceStopDecision {
    Noop,
    DeferredUntilForeground,
    StopService;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
