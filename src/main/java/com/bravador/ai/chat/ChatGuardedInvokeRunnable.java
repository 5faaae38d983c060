/*
 * Runnable whose kind picks the work: kind 0 fires a TimedTrigger's observer at most once per
 * scheduling, and any other kind runs a VoicePlaybackAction.
 */
package com.bravador.ai.chat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ChatGuardedInvokeRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ChatGuardedInvokeRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Fires a pending trigger once; failures are swallowed.
                TimedTrigger timedTrigger = (TimedTrigger) obj;
                try {
                    synchronized (timedTrigger.lock) {
                        // The disposed and scheduled checks and the clearing of scheduled all
                        // happen under the trigger's lock, so concurrent runs fire once. scheduled
                        // is cleared before the observer is called, so a throwing observer still
                        // leaves it cleared.
                        if (!timedTrigger.disposed && timedTrigger.scheduled) {
                            timedTrigger.scheduled = false;
                            timedTrigger.observer.invoke(timedTrigger.lastRunAt, timedTrigger.now.invoke());
                        }
                    }
                    return;
                } catch (Throwable th) {
                    // runCatching's failure result is dropped: the error ends here.
                    return;
                }
            default:
                ((VoicePlaybackAction) obj).invoke();
                return;
        }
    }
}
