/*
 * Tells the protobuf runtime whether an int is a known ProxyOption value, by checking whether
 * forNumber finds a constant for it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

public final class ProxyOptionRangeVerifier implements Internal.EnumVerifier {
    /**
     * One stateless shared instance serves every caller.
     */
    static final Internal.EnumVerifier INSTANCE = new ProxyOptionRangeVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.forNumber(number) != null;
    }
}
