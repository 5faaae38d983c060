/*
 * Builds Timestamp messages by copying the builder's instance before each static setter writes a
 * field.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class TimestampBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {

    public TimestampBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

    public final void setSeconds(long value) {
        // Gives the builder its own instance, so the setter below cannot change a shared one.
        copyOnWrite();
        Timestamp.setSeconds((Timestamp) this.instance, value);
    }

    public final void setNanos(long value) {
        copyOnWrite();
        Timestamp.setNanos((Timestamp) this.instance, value);
    }
}
