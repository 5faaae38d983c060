/*
 * Checks whether an int is a defined CookieSpecifics$CookieSameSite number, through one shared
 * verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class CookieSameSiteVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new CookieSameSiteVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // True only when forNumber finds a matching constant.
        return CookieSpecifics$CookieSameSite.forNumber(n) != null;
    }
}
