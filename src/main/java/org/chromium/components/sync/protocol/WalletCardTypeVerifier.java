/*
 * Checks whether an int is a defined WalletMaskedCreditCard$WalletCardType number, through one
 * shared verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class WalletCardTypeVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new WalletCardTypeVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // True only when the number maps to a constant of the card type enum.
        return WalletMaskedCreditCard$WalletCardType.forNumber(n) != null;
    }
}
