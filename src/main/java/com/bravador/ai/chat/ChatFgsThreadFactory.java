/*
 * Creates daemon threads named chat-fgs-evidence, so an executor built on this factory does not by
 * itself keep the JVM running.
 */
package com.bravador.ai.chat;

import java.util.concurrent.ThreadFactory;

public final class ChatFgsThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "chat-fgs-evidence");
        thread.setDaemon(true);
        return thread;
    }
}
