/*
 * Enum verifier that accepts an int exactly when SyncEnums.SingletonDebugEventType.forNumber maps
 * it to a constant, that is, returns non-null; one shared INSTANCE is exposed.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class SingletonDebugEventTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new SingletonDebugEventTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        return SyncEnums.SingletonDebugEventType.forNumber(i) != null;
    }
}
