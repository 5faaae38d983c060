package org.chromium.components.sync.protocol;

public final class ActiveStatusVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new ActiveStatusVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SearchEngineSpecifics$ActiveStatus.forNumber(i) != null;
    }
}
