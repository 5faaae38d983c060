/*
 * Bare protobuf lite builder that only passes its default instance to the base Builder.
 */
package org.chromium.components.sync.protocol;

public final class VideoPlayerArgs extends com.google.protobuf.GeneratedMessageLite.Builder {
    public VideoPlayerArgs(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
