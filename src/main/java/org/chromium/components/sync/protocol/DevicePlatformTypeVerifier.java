package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class DevicePlatformTypeVerifier implements k0_2 {
    static final k0_2 INSTANCE = new DevicePlatformTypeVerifier();

    @Override // com.google.protobuf.k0_2
    public final boolean isInRange(int i) {
        if (SegmentationSpecifics$DeviceMetadata$PlatformType.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
