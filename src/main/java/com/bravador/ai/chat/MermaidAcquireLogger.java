/*
 * Formats a log fragment holding a generation number and two millisecond timings, queue and
 * acquire, for example "gen=3 queueMs=12 acquireMs=40".
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class MermaidAcquireLogger implements ActionCallback {
    public final long generation;
    public final long queueMs;
    public final long acquireMs;

    @Override
    public Object invoke() {
        // The string is built only when invoke is called, so no formatting work happens unless the
        // log line is actually requested.
        return new StringBuilder("gen=").append(this.generation).append(" queueMs=").append(this.queueMs)
                .append(" acquireMs=").append(this.acquireMs).toString();
    }

    public MermaidAcquireLogger(final long generation, final long queueMs, final long acquireMs) {
        this.generation = generation;
        this.queueMs = queueMs;
        this.acquireMs = acquireMs;
    }
}
