package org.chromium.components.sync.protocol;

public final class PageTransitionRedirectTypeVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new PageTransitionRedirectTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SyncEnums$PageTransitionRedirectType.forNumber(i) != null;
    }
}
