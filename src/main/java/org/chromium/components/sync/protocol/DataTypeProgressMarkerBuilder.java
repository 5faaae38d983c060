/*
 * Builder for DataTypeProgressMarker that exposes two setters, one for an int field and one for a
 * ByteString field, each handing the value to a static update method on the message.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;

public final class DataTypeProgressMarkerBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public DataTypeProgressMarkerBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setIntField(int value) {
        // Must run before the update so the write goes to the builder's own copy and not to the
        // instance it was built from.
        this.copyOnWrite();
        DataTypeProgressMarker.updateIntValue((DataTypeProgressMarker)this.instance, value);
    }

    public final void setBytesField(ByteString value) {
        this.copyOnWrite();
        DataTypeProgressMarker.updateBytesValue((DataTypeProgressMarker)this.instance, value);
    }
}
