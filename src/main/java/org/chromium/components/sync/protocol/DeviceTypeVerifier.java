/*
 * Accepts a wire integer as a device type only when SyncEnums.DeviceType.forNumber finds a
 * constant for it.
 */
package org.chromium.components.sync.protocol;

public final class DeviceTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new DeviceTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SyncEnums.DeviceType.forNumber(i) != null;
    }
}
