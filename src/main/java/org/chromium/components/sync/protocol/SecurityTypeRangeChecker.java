package org.chromium.components.sync.protocol;

/**
 * Checks if a certain integer value is in range of an enum.
 */

public final class SecurityTypeRangeChecker implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new SecurityTypeRangeChecker();

    @Override
    public final boolean isInRange(int number) {
        return WifiConfigurationSpecifics$SecurityType.forNumber(number) != null;
    }
}
