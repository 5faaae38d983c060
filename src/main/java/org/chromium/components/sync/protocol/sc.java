package org.chromium.components.sync.protocol;

// Accepts only numbers that map to a known error type.
public final class sc implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new sc();

    @Override
    public final boolean isInRange(int num) {
        return SyncEnums$ErrorType.forNumber(num) != null;
    }
}
