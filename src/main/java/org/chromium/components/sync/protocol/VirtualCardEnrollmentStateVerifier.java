package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class VirtualCardEnrollmentStateVerifier implements k0_2 {
    static final k0_2 INSTANCE = new VirtualCardEnrollmentStateVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int i) {
        return WalletMaskedCreditCard$VirtualCardEnrollmentState.forNumber(i) != null;
    }
}
