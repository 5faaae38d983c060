/*
 * Shared EnumVerifier telling the protobuf runtime which ints are LoopbackServerEntity$Type
 * numbers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class LoopbackServerEntityTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE;

    static {
        LoopbackServerEntityTypeVerifier tempVerifier = new LoopbackServerEntityTypeVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        // A number passes only if forNumber returns a constant for it; otherwise false.
        return LoopbackServerEntity$Type.forNumber(number) != null;
    }
}
