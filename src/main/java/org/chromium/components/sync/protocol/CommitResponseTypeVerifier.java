package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class CommitResponseTypeVerifier implements k0_2 {
    static final k0_2 INSTANCE = new CommitResponseTypeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return CommitResponse$ResponseType.forNumber(number) != null;
    }
}
