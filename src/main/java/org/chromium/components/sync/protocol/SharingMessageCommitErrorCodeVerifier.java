/*
 * Tells protobuf whether an int matches a SharingMessageCommitError ErrorCode constant, through
 * the single shared INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class SharingMessageCommitErrorCodeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new SharingMessageCommitErrorCodeVerifier();

    @Override
    public final boolean isInRange(int number) {
        boolean inRange;
        // A null from forNumber means no constant has this number, so the result is false.
        if (SharingMessageCommitError$ErrorCode.forNumber(number) != null) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }
}
