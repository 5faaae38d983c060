/*
 * Shared EnumVerifier telling the protobuf runtime which ints are TabNavigation$BlockedState
 * numbers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class BlockedStateVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE;

    static {
        BlockedStateVerifier tempVerifier = new BlockedStateVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        // True only when forNumber finds a constant; any other number gives false.
        return TabNavigation$BlockedState.forNumber(number) != null;
    }
}
