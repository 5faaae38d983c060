/*
 * Exposes a shared INSTANCE and declares no other members.
 */
package com.bravador.ai.homev2.input;

public final class HomeV2InputDefaults {
    public static final HomeV2InputDefaults INSTANCE = new HomeV2InputDefaults();
}
