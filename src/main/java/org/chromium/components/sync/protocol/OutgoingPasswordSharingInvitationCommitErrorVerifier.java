package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

// Accepts only numbers that map to a known error code.
public final class OutgoingPasswordSharingInvitationCommitErrorVerifier implements k0_2 {
    static final k0_2 INSTANCE = new OutgoingPasswordSharingInvitationCommitErrorVerifier();

    @Override
    public final boolean isInRange(int i) {
        return OutgoingPasswordSharingInvitationCommitError$ErrorCode.forNumber(i) != null;
    }
}
