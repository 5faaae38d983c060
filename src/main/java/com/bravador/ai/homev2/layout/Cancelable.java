/*
 * Contract for work that can be stopped and asked whether it is still active.
 */
package com.bravador.ai.homev2.layout;

public interface Cancelable {
    void cancel();

    boolean isActive();
}
