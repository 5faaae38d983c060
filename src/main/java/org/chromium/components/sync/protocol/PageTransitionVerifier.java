package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class PageTransitionVerifier implements k0_2 {
    static final k0_2 INSTANCE = new PageTransitionVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int i) {
        if (SyncEnums$PageTransition.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
