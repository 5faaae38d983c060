package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class BlockedStateVerifier implements k0_2 {
    static final k0_2 INSTANCE;

    static {
        BlockedStateVerifier tempVerifier = new BlockedStateVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int number) {
        return TabNavigation$BlockedState.forNumber(number) != null;
    }
}
