package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class PasswordSchemeVerifier implements k0_2 {
    static final k0_2 INSTANCE = new PasswordSchemeVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int i) {
        if (PasswordSpecificsData$Scheme.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
