/*
 * Thread factory that names every thread invitation-device-risk and marks it as a daemon.
 */
package com.bravador.ai.referral;

import java.util.concurrent.ThreadFactory;

public final class InvitationDeviceRiskThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "invitation-device-risk");
        // As a daemon, a stuck probe never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
