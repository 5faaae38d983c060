/*
 * Implements EnumVerifier for SyncEnums.Action numbers through one shared INSTANCE.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class SyncActionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new SyncActionVerifier();

    @Override
    public final boolean isInRange(int number) {
        // Any number that forNumber cannot map to an Action gives null, so the check returns
        // false.
        return SyncEnums.Action.forNumber(number) != null;
    }
}
