/*
 * Mutable holder for the current handoff phase, null until assigned.
 */
package com.bravador.ai.shopping;

public final class JdAuthorizationState {
    public JdAuthorizationBrowserHandoff$Phase phase;
}
