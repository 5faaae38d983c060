package org.chromium.components.sync.protocol;

public final class VideoPlayerArgs extends com.google.protobuf.e0 {
    public VideoPlayerArgs(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
