/*
 * A message builder whose four setters each call copyOnWrite first and then pass the builder's
 * message, cast to ItemValue, to the matching static ItemValue setter.
 */
package org.chromium.components.sync.protocol;


public final class DeviceInfoBuilder2 extends com.google.protobuf.GeneratedMessageLite.Builder {
    public final void setCacheGuid(BrowserTypeSpecifics specifics) {
        // copyOnWrite gives the builder its own mutable copy before the edit, so messages already
        // built from this builder are not changed by it.
        this.copyOnWrite();
        ItemValue.setCacheGuid((ItemValue) this.instance, specifics);
    }

    public final void setName(String name) {
        this.copyOnWrite();
        ItemValue.setName((ItemValue) this.instance, name);
    }

    public final void setFormFactor(SyncEnums.DeviceFormFactor formFactor) {
        this.copyOnWrite();
        ItemValue.setFormFactor((ItemValue) this.instance, formFactor);
    }

    public final void setDeviceType(SyncEnums.DeviceType deviceType) {
        this.copyOnWrite();
        ItemValue.setDeviceType((ItemValue) this.instance, deviceType);
    }

    public DeviceInfoBuilder2(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
