package com.bravador.ai.referral;

public final class DeviceCheckProbeRunnable implements Runnable {
    public final s4.a_2 probeAction;
    public final InvitationRiskRunner probeHost;
    public final kotlinx.coroutines.q continuation;

    public DeviceCheckProbeRunnable(s4.a_2 probeAction, InvitationRiskRunner probeHost, kotlinx.coroutines.q continuation) {
        this.probeAction = probeAction;
        this.probeHost = probeHost;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        s4.a_2 action = this.probeAction;
        InvitationRiskRunner host = this.probeHost;
        InvitationDeviceRisk result;
        try {
            result = (InvitationDeviceRisk) action.invoke();
        } catch (Exception e) {
            result = InvitationRiskRunner.errorResult("probe_error");
        } catch (LinkageError e) {
            result = InvitationRiskRunner.errorResult("native_unavailable");
        } finally {
            host.inFlight.set(false);
        }
        this.continuation.Y(result);
    }
}
