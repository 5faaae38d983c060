package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class TimestampBuilder extends com.google.protobuf.e0 {

    public TimestampBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

    public final void setSeconds(long value) {
        c();
        Timestamp.setSeconds((Timestamp) this.instance, value);
    }

    public final void setNanos(long value) {
        c();
        Timestamp.setNanos((Timestamp) this.instance, value);
    }
}
