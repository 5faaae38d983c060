/*
 * Checks whether an int is a defined WifiConfigurationSpecifics$AutomaticallyConnectOption number,
 * through one shared verifier object that the protobuf runtime can call.
 */
package org.chromium.components.sync.protocol;

public final class AutomaticallyConnectOptionVerifier implements com.google.protobuf.Internal.EnumVerifier
{
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new AutomaticallyConnectOptionVerifier();
    }
    
    @Override
    public final boolean isInRange(final int n) {
        // A null result from forNumber means the number has no matching constant, so the value is
        // out of range.
        return WifiConfigurationSpecifics$AutomaticallyConnectOption.forNumber(n) != null;
    }
}
