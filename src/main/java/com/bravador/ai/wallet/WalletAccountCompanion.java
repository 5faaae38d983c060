/*
 * Hands out the kotlinx serializer for WalletAccount through that class's companion serializer().
 */
package com.bravador.ai.wallet;

import kotlinx.serialization.KSerializer;

public final class WalletAccountCompanion {
    public final KSerializer serializer() {
        return WalletAccount.Companion.serializer();
    }
}
