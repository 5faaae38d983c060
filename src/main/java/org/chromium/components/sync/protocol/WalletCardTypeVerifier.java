package org.chromium.components.sync.protocol;

public final class WalletCardTypeVerifier implements com.google.protobuf.k0_2
{
    static final com.google.protobuf.k0_2 INSTANCE;
    
    static {
        INSTANCE = new WalletCardTypeVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        return WalletMaskedCreditCard$WalletCardType.forNumber(n) != null;
    }
}
