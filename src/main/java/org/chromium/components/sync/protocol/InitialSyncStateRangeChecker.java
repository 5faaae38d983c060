package org.chromium.components.sync.protocol;

/**
 * Checks if a certain integer value is in range of an enum.
 */

public final class InitialSyncStateRangeChecker implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new InitialSyncStateRangeChecker();

    @Override
    public final boolean isInRange(int number) {
        return ModelTypeState$InitialSyncState.forNumber(number) != null;
    }
}
