package com.bravador.ai.chat;

/**
 * Every method is synchronized, so the flags are always read and changed together. active: work
 * wants the service; stopRequested: a stop came while the start was in flight, so the service
 * stops itself once it runs.
 */
public final class ForegroundServiceStopGate {
    public boolean active;
    public boolean stopRequested;
    public boolean foregrounded;
    public boolean serviceStarted;

    public final synchronized void onServiceStarted() {
        this.foregrounded = false;
        this.serviceStarted = true;
    }

    public final synchronized void onServiceStopped() {
        this.foregrounded = false;
        this.serviceStarted = false;
    }

    /**
     * Grants a start only when neither a start is in flight nor the service is running.
     * active is set even when the start is refused.
     */
    public final synchronized boolean tryAcquireStart() {
        this.active = true;
        this.stopRequested = false;
        if (this.foregrounded || this.serviceStarted) {
            return false;
        }
        this.foregrounded = true;
        return true;
    }

    /**
     * A running service is stopped and marked not started. A start still waiting for
     * onServiceStarted defers the stop. Otherwise there is nothing to do.
     */
    public final synchronized ChatForegroundServiceStopDecision consumeStopDecision() {
        ChatForegroundServiceStopDecision nextDecision;
        this.active = false;
        if (this.serviceStarted) {
            this.serviceStarted = false;
            nextDecision = ChatForegroundServiceStopDecision.StopService;
        } else {
            nextDecision = this.foregrounded ? ChatForegroundServiceStopDecision.DeferredUntilForeground : ChatForegroundServiceStopDecision.Noop;
            this.stopRequested = this.foregrounded;
        }
        return nextDecision;
    }
}
