package org.chromium.components.sync.protocol;

import com.google.protobuf.k0_2;

// Accepts only numbers that map to a known metered option.
public final class WifiMeteredOptionVerifier implements k0_2 {
    static final k0_2 INSTANCE = new WifiMeteredOptionVerifier();

    @Override
    public final boolean isInRange(int i) {
        return WifiConfigurationSpecifics$MeteredOption.forNumber(i) != null;
    }
}
