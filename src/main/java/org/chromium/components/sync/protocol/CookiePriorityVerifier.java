/*
 * Shared EnumVerifier telling the protobuf runtime which ints are CookieSpecifics$CookiePriority
 * numbers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class CookiePriorityVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE;

    static {
        CookiePriorityVerifier tempVerifier = new CookiePriorityVerifier();
        INSTANCE = tempVerifier;
    }

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int number) {
        // True only when forNumber yields a constant; unknown numbers give false.
        return CookieSpecifics$CookiePriority.forNumber(number) != null;
    }
}
