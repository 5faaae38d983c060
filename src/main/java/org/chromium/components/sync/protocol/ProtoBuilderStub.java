/*
 * Builder that adds nothing to the protobuf lite base beyond a constructor taking the default
 * instance.
 */
package org.chromium.components.sync.protocol;


public final class ProtoBuilderStub extends com.google.protobuf.GeneratedMessageLite.Builder {
    public ProtoBuilderStub(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
