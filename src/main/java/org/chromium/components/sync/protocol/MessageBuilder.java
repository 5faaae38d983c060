package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.e0;

public final class MessageBuilder extends e0 {
    public MessageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
