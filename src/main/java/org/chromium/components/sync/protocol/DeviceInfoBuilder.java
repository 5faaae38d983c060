/*
 * Builds DeviceInfo messages. Each setter first calls copyOnWrite, so that messages already built
 * from this builder are not changed, and then hands the builder's instance and the value to the
 * matching static DeviceInfo method.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class DeviceInfoBuilder extends GeneratedMessageLite.Builder {
    public final void setName(String v) {
        this.copyOnWrite();
        DeviceInfo.setName((DeviceInfo) this.instance, v);
    }

    public final void setModel(String v) {
        this.copyOnWrite();
        DeviceInfo.setModel((DeviceInfo) this.instance, v);
    }

    public final void setFormFactor(SyncEnums.DeviceFormFactor v) {
        this.copyOnWrite();
        DeviceInfo.setFormFactor((DeviceInfo) this.instance, v);
    }

    public final void setDeviceType(SyncEnums.DeviceType v) {
        this.copyOnWrite();
        DeviceInfo.setDeviceType((DeviceInfo) this.instance, v);
    }

    public final void setTimestamp(long v) {
        this.copyOnWrite();
        DeviceInfo.setTimestamp((DeviceInfo) this.instance, v);
    }

    public final void setOsType(SyncEnums.OsType v) {
        this.copyOnWrite();
        DeviceInfo.setOsType((DeviceInfo) this.instance, v);
    }

    public final void clearOptionalFields() {
        this.copyOnWrite();
        DeviceInfo.clearOptionalFields((DeviceInfo) this.instance);
    }

    /**
     * The message passed in goes to the base Builder as its starting instance; it must be a
     * DeviceInfo, or every setter fails with a ClassCastException on its cast.
     */
    public DeviceInfoBuilder(GeneratedMessageLite registry) {
        super(registry);
    }
}
