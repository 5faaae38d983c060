package org.chromium.components.sync.protocol;

import com.google.protobuf.e0;
import com.google.protobuf.g0_2;

public final class DeviceInfoBuilder2 extends e0 {
    public final void setCacheGuid(BrowserTypeSpecifics specifics) {
        this.c();
        ItemValue.setCacheGuid((ItemValue) this.instance, specifics);
    }

    public final void setName(String name) {
        this.c();
        ItemValue.setName((ItemValue) this.instance, name);
    }

    public final void setFormFactor(SyncEnums$DeviceFormFactor formFactor) {
        this.c();
        ItemValue.setFormFactor((ItemValue) this.instance, formFactor);
    }

    public final void setDeviceType(SyncEnums$DeviceType deviceType) {
        this.c();
        ItemValue.setDeviceType((ItemValue) this.instance, deviceType);
    }

    public DeviceInfoBuilder2(g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
