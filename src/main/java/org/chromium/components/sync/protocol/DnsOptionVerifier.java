package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

public final class DnsOptionVerifier implements k0_2 {
    static final k0_2 INSTANCE = new DnsOptionVerifier();
    @Override
    public final boolean isInRange(int i) {
        return WifiConfigurationSpecifics$DnsOption.forNumber(i) != null;
    }
}
