/*
 * Builds PasswordReuseEvent messages, starting from the default instance passed to its
 * constructor.
 */
package org.chromium.components.sync.protocol;

/**
 * Builder for PasswordReuseEvent.
 */

public final class PasswordReuseEventBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public PasswordReuseEventBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) { super(defaultInstance); }
}
