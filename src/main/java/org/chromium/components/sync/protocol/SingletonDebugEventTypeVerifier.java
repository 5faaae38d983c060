package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class SingletonDebugEventTypeVerifier implements k0_2 {
    static final k0_2 INSTANCE = new SingletonDebugEventTypeVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int i) {
        return SyncEnums$SingletonDebugEventType.forNumber(i) != null;
    }
}
