/*
 * Mutable holder that pairs an arbitrary payload with a ready flag and a timestamp.
 */
package com.bravador.ai.homev2.adapters.browser;

public final class BrowserPendingFrame {
    public Object payload;
    public boolean ready;
    public long timestamp;
}
