package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class LoopbackServerEntityTypeVerifier implements k0_2 {
    static final k0_2 INSTANCE;

    static {
        LoopbackServerEntityTypeVerifier tempVerifier = new LoopbackServerEntityTypeVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int number) {
        return LoopbackServerEntity$Type.forNumber(number) != null;
    }
}
