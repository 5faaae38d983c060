package org.chromium.components.sync.protocol;

public final class WebApkIconPurposeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new WebApkIconPurposeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return WebApkIconInfo$Purpose.forNumber(i) != null;
    }
}
