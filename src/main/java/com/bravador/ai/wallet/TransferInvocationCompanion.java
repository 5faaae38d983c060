/*
 * Hands out the kotlinx serializer for TransferInvocation by delegating to that class's companion
 * serializer().
 */
package com.bravador.ai.wallet;

import kotlinx.serialization.KSerializer;

public final class TransferInvocationCompanion {
    public final KSerializer serializer() {
        return TransferInvocation.Companion.serializer();
    }
}
