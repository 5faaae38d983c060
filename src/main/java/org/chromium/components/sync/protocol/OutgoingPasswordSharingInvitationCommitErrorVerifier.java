package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

// Accepts only numbers that map to a known error code.
public final class OutgoingPasswordSharingInvitationCommitErrorVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new OutgoingPasswordSharingInvitationCommitErrorVerifier();

    @Override
    public final boolean isInRange(int i) {
        return OutgoingPasswordSharingInvitationCommitError$ErrorCode.forNumber(i) != null;
    }
}
