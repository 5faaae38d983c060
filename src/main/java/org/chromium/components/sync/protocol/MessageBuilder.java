/*
 * Protobuf lite builder that adds no setters and only passes its seed message to the base builder.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public MessageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
