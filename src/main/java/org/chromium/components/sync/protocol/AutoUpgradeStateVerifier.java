package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class AutoUpgradeStateVerifier implements k0_2 {
    static final k0_2 INSTANCE = new AutoUpgradeStateVerifier();

    @Override
    public final boolean isInRange(int number) {
        return NigoriSpecifics$AutoUpgradeDebugInfo$AutoUpgradeState.forNumber(number) != null;
    }
}
