/*
 * Tells the protobuf runtime whether a wire number is a defined device platform type: isInRange(i)
 * is true exactly when forNumber(i) finds a constant.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class DevicePlatformTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new DevicePlatformTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        if (SegmentationSpecifics$DeviceMetadata$PlatformType.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
