/*
 * Holds only the nested Action enum of diagnostic step names. The outer class has a private
 * constructor and no other members, so it acts as a namespace that no outside code can
 * instantiate.
 */
package com.bravador.ai.chat;

/**
 * The chat foreground service's diagnostic steps (ChatFgsDiagnostics records them for Sentry's
 * foreground-service timeout events).
 */
public final class ChatFgsDiagnosticRecorder {
    private ChatFgsDiagnosticRecorder() {
    }

/**
 * Constants are grouped by operation, mostly as a begin or request step followed by Returned and
 * Failed steps, for example StopSelfBegin, StopSelfReturned and StopSelfFailed, while the Budget
 * values form a group of their own.
 */
public enum Action {
        Create,
        StartCommand,
        PromoteBegin,
        PromoteReturned,
        PromoteFailed,
        Destroy,
        StartRequest,
        StartReturned,
        StartFailed,
        StopRequest,
        StopReturned,
        StopFailed,
        TimeoutEnter,
        StopForegroundBegin,
        StopForegroundReturned,
        StopForegroundFailed,
        StopSelfBegin,
        StopSelfReturned,
        StopSelfFailed,
        Acquire,
        Release,
        Suspend,
        Resume,
        Visibility,
        Playback,
        BudgetScheduled,
        BudgetFired,
        BudgetCancelled,
        BudgetCompleted,
        BudgetFailed,
        BudgetIgnored,
        BudgetDeferred,
        DetachBegin,
        DetachReturned,
        Sample;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        Action[] actions = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(actions);
    }
    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;
}
}
