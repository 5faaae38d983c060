/*
 * Runs a device-risk probe on a worker thread and completes a deferred with the result, turning
 * failures into error results.
 */
package com.bravador.ai.referral;

public final class DeviceCheckProbeRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0 probeAction;
    public final InvitationRiskRunner probeHost;
    public final kotlinx.coroutines.CompletableDeferred continuation;

    public DeviceCheckProbeRunnable(kotlin.jvm.functions.Function0 probeAction, InvitationRiskRunner probeHost, kotlinx.coroutines.CompletableDeferred continuation) {
        this.probeAction = probeAction;
        this.probeHost = probeHost;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        kotlin.jvm.functions.Function0 action = this.probeAction;
        InvitationRiskRunner host = this.probeHost;
        InvitationDeviceRisk result;
        try {
            result = (InvitationDeviceRisk) action.invoke();
        } catch (Exception e) {
            result = InvitationRiskRunner.errorResult("probe_error");
        } catch (LinkageError e) {
            result = InvitationRiskRunner.errorResult("native_unavailable");
        } finally {
            // Clearing inFlight in finally lets another probe start even when the action threw.
            host.inFlight.set(false);
        }
        // The deferred completes after inFlight is cleared, so code resuming from it sees the host
        // idle.
        this.continuation.complete(result);
    }
}
