/*
 * Mutable box holding one long timestamp in a public field.
 */
package com.bravador.ai.homev2.input;

public final class ElapsedTimeHolder {
    public long timestamp;
}
