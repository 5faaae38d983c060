/*
 * Checks parsed password-scheme numbers for the protobuf runtime: isInRange(i) holds only when
 * PasswordSpecificsData$Scheme.forNumber(i) maps i to a constant.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class PasswordSchemeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new PasswordSchemeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public final boolean isInRange(int i) {
        if (PasswordSpecificsData$Scheme.forNumber(i) != null) {
            return true;
        }
        return false;
    }
}
