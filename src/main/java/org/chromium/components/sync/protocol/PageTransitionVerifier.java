/*
 * Lets the protobuf runtime reject page-transition numbers the enum does not define: isInRange(i)
 * is true only when SyncEnums.PageTransition.forNumber(i) is non-null.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class PageTransitionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new PageTransitionVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        if (SyncEnums.PageTransition.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
