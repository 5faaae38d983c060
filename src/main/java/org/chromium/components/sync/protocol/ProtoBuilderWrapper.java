package org.chromium.components.sync.protocol;

public final class ProtoBuilderWrapper extends com.google.protobuf.e0 {
   public ProtoBuilderWrapper(com.google.protobuf.g0_2 defaultInstance) {
      super(defaultInstance);
   }
}
