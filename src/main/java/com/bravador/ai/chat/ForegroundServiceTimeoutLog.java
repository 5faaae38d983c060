/*
 * Builds, on invoke, a log line describing a foreground service timeout from the start id, service
 * type and active session count.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ForegroundServiceTimeoutLog implements ActionCallback {
    public final int startId;
    public final int fgsType;
    public final int activeSessionCount;

    public ForegroundServiceTimeoutLog(int startId, int fgsType, int activeSessionCount) {
        this.startId = startId;
        this.fgsType = fgsType;
        this.activeSessionCount = activeSessionCount;
    }

    @Override
    public final Object invoke() {
        // Type 0 prints none, type 1 prints data_sync, and any other value prints its number, so 2
        // prints 2.
        return new StringBuilder("chat streaming foreground service timeout startId=").append(this.startId).append(" fgsType=").append(this.fgsType != 0 ? this.fgsType != 1 ? String.valueOf(this.fgsType) : "data_sync" : "none").append(" activeSessionCount=").append(this.activeSessionCount).append(" stopMode=foreground_and_service").toString();
    }
}
