package org.chromium.components.sync.protocol;

public final class CookieSameSiteVerifier implements com.google.protobuf.k0_2
{
    static final com.google.protobuf.k0_2 INSTANCE;
    
    static {
        INSTANCE = new CookieSameSiteVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        return CookieSpecifics$CookieSameSite.forNumber(n) != null;
    }
}
