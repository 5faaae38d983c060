package org.chromium.components.sync.protocol;

/**
 * Builder for PasswordReuseEvent.
 */

public final class PasswordReuseEventBuilder extends com.google.protobuf.e0 {
    public PasswordReuseEventBuilder(com.google.protobuf.g0_2 defaultInstance) { super(defaultInstance); }
}
