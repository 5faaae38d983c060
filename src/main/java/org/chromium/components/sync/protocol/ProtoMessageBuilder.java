package org.chromium.components.sync.protocol;

import com.google.protobuf.e0;
import com.google.protobuf.g0_2;

public final class ProtoMessageBuilder extends e0 {
    public ProtoMessageBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
