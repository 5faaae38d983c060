package org.chromium.components.sync.protocol;

public final class WebAppUserDisplayModeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new WebAppUserDisplayModeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WebAppSpecifics$UserDisplayMode.forNumber(number) != null;
    }
}
