/*
 * Implements the protobuf EnumVerifier check for CommitResponse.ResponseType numbers through one
 * shared INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class CommitResponseTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new CommitResponseTypeVerifier();

    @Override
    public final boolean isInRange(int number) {
        // An unknown number makes forNumber return null, so this returns false; any defined number
        // returns true.
        return CommitResponse.ResponseType.forNumber(number) != null;
    }
}
