package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class CookiePriorityVerifier implements k0_2 {
    static final k0_2 INSTANCE;

    static {
        CookiePriorityVerifier tempVerifier = new CookiePriorityVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int number) {
        return CookieSpecifics$CookiePriority.forNumber(number) != null;
    }
}
