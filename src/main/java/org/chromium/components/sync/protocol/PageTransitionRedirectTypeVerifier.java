/*
 * Tells the protobuf runtime whether an int is a known PageTransitionRedirectType: forNumber
 * returns null for unknown numbers, which gives false.
 */
package org.chromium.components.sync.protocol;

public final class PageTransitionRedirectTypeVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new PageTransitionRedirectTypeVerifier();

    @Override
    public final boolean isInRange(int i) {
        return SyncEnums.PageTransitionRedirectType.forNumber(i) != null;
    }
}
