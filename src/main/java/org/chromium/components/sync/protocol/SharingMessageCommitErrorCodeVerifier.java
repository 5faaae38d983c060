package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class SharingMessageCommitErrorCodeVerifier implements k0_2 {
    static final k0_2 INSTANCE = new SharingMessageCommitErrorCodeVerifier();

    @Override
    public final boolean isInRange(int number) {
        boolean inRange;
        if (SharingMessageCommitError$ErrorCode.forNumber(number) != null) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }
}
