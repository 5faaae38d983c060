/*
 * Reads NigoriKeys.INSTANCE on each call and returns it as serializer.
 */
package com.bravador.ai.browser.data;

public final class NigoriKeysCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return NigoriKeys.INSTANCE;
    }
}
