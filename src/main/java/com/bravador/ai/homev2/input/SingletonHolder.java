/*
 * Provides a single shared instance through INSTANCE. The class has no other members.
 */
package com.bravador.ai.homev2.input;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
