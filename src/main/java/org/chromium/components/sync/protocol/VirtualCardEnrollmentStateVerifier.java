/*
 * Enum verifier that accepts an int only when
 * WalletMaskedCreditCard$VirtualCardEnrollmentState.forNumber returns a constant for it rather
 * than null; one shared INSTANCE is exposed.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class VirtualCardEnrollmentStateVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new VirtualCardEnrollmentStateVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        return WalletMaskedCreditCard$VirtualCardEnrollmentState.forNumber(i) != null;
    }
}
