/*
 * Stateless singleton whose one instance is created at class initialisation.
 */
package com.bravador.ai;

public final class DefaultsHolder {
    public static final DefaultsHolder INSTANCE = new DefaultsHolder();
}
