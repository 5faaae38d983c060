package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.e0;
import com.google.protobuf.g0_2;

public final class DataTypeProgressMarkerBuilder extends e0 {
    public DataTypeProgressMarkerBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setIntField(int value) {
        this.c();
        DataTypeProgressMarker.updateIntValue((DataTypeProgressMarker)this.instance, value);
    }

    public final void setBytesField(ByteString value) {
        this.c();
        DataTypeProgressMarker.updateBytesValue((DataTypeProgressMarker)this.instance, value);
    }
}
