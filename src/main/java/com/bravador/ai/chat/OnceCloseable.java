/*
 * Wraps a callback as an AutoCloseable, so it can be run by try-with-resources or an explicit
 * close call.
 */
package com.bravador.ai.chat;

import java.util.concurrent.atomic.AtomicBoolean;

// Runs the action at most once, on the first close.
public final class OnceCloseable implements AutoCloseable {
    public final kotlin.jvm.functions.Function0 action;
    public final AtomicBoolean closed;

    public OnceCloseable(kotlin.jvm.functions.Function0 action) {
        this.action = action;
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        // compareAndSet lets exactly one caller flip false to true, even when closes race; every
        // later call sees true and returns without running the action.
        if (this.closed.compareAndSet(false, true)) {
            this.action.invoke();
        }
    }
}
