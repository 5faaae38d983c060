package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

// Accepts only numbers that map to a known metered option.
public final class WifiMeteredOptionVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new WifiMeteredOptionVerifier();

    @Override
    public final boolean isInRange(int i) {
        return WifiConfigurationSpecifics$MeteredOption.forNumber(i) != null;
    }
}
