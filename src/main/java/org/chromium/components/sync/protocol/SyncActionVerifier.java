package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class SyncActionVerifier implements k0_2 {
    static final k0_2 INSTANCE = new SyncActionVerifier();

    @Override
    public final boolean isInRange(int number) {
        return SyncEnums$Action.forNumber(number) != null;
    }
}
