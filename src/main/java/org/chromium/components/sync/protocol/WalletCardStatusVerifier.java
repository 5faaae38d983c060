/*
 * Shared EnumVerifier telling the protobuf runtime which ints are
 * WalletMaskedCreditCard$WalletCardStatus numbers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class WalletCardStatusVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE;

    static {
        WalletCardStatusVerifier tempVerifier = new WalletCardStatusVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        // True only when forNumber yields a constant; unknown numbers give false.
        return WalletMaskedCreditCard$WalletCardStatus.forNumber(number) != null;
    }
}
