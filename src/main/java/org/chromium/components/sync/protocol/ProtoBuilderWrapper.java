/*
 * Gives message types such as EmptyProtoMessage a builder that wraps their default instance.
 */
package org.chromium.components.sync.protocol;

public final class ProtoBuilderWrapper extends com.google.protobuf.GeneratedMessageLite.Builder {
   public ProtoBuilderWrapper(com.google.protobuf.GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
