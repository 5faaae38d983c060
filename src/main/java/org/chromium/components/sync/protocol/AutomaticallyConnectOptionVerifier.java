package org.chromium.components.sync.protocol;

public final class AutomaticallyConnectOptionVerifier implements com.google.protobuf.k0_2
{
    static final com.google.protobuf.k0_2 INSTANCE;
    
    static {
        INSTANCE = new AutomaticallyConnectOptionVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        return WifiConfigurationSpecifics$AutomaticallyConnectOption.forNumber(n) != null;
    }
}
