/*
 * Builder that adds no setters of its own; it only passes the given default instance to the base
 * GeneratedMessageLite.Builder.
 */
package org.chromium.components.sync.protocol;


public final class ProtoMessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public ProtoMessageBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
