/*
 * Supplies a shared enum verifier that accepts a number only if the DNS option enum maps it to a
 * constant.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class DnsOptionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new DnsOptionVerifier();
    @Override
    public final boolean isInRange(int i) {
        // Example: a number for which forNumber returns null gives false here.
        return WifiConfigurationSpecifics$DnsOption.forNumber(i) != null;
    }
}
