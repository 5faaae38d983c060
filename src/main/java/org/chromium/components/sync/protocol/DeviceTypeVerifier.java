package org.chromium.components.sync.protocol;

public final class DeviceTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new DeviceTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SyncEnums$DeviceType.forNumber(i) != null;
    }
}
