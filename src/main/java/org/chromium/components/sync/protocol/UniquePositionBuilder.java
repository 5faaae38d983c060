package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;

/**
 * Builder for {@link DeskLayoutSpecifics}; the setter copies the message on write before changing it.
 */
public final class UniquePositionBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
  public final void setBytes(ByteString bytes) {
    copyOnWrite();
    DeskLayoutSpecifics.setBytes((DeskLayoutSpecifics) instance, bytes);
  }

    public UniquePositionBuilder(com.google.protobuf.GeneratedMessageLite builder) {
    super(builder);
  }

}
