package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class WalletCardStatusVerifier implements k0_2 {
    static final k0_2 INSTANCE;

    static {
        WalletCardStatusVerifier tempVerifier = new WalletCardStatusVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int number) {
        return WalletMaskedCreditCard$WalletCardStatus.forNumber(number) != null;
    }
}
