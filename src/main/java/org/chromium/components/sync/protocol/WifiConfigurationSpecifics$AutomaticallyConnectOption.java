/*
 * Translates the automatic-connect setting between three enum constants and the integers 0, 1 and
 * 2 used in protobuf messages. The constructor records each number in value, and getNumber reads
 * it back. forNumber reverses the mapping, and internalGetValueMap and internalGetVerifier expose
 * that lookup and a shared verifier instance to protobuf's lite runtime.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$AutomaticallyConnectOption implements com.google.protobuf.Internal.EnumLite
{
    AUTOMATICALLY_CONNECT_UNSPECIFIED(0), 
    AUTOMATICALLY_CONNECT_DISABLED(1), 
    AUTOMATICALLY_CONNECT_ENABLED(2);
    
    /**
     * Must stay equal to the constructor arguments, e.g. AUTOMATICALLY_CONNECT_ENABLED_VALUE = 2
     * matches AUTOMATICALLY_CONNECT_ENABLED(2).
     */
    public static final int AUTOMATICALLY_CONNECT_DISABLED_VALUE = 1;
    public static final int AUTOMATICALLY_CONNECT_ENABLED_VALUE = 2;
    public static final int AUTOMATICALLY_CONNECT_UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WifiConfigurationSpecifics$AutomaticallyConnectOption valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Tests 0 and 1 in turn, then returns null for anything but 2, so 7 or -1 give null.
     */
    public static WifiConfigurationSpecifics$AutomaticallyConnectOption forNumber(final int n) {
        if (n == 0) {
            return WifiConfigurationSpecifics$AutomaticallyConnectOption.AUTOMATICALLY_CONNECT_UNSPECIFIED;
        }
        if (n == 1) {
            return WifiConfigurationSpecifics$AutomaticallyConnectOption.AUTOMATICALLY_CONNECT_DISABLED;
        }
        if (n != 2) {
            return null;
        }
        return WifiConfigurationSpecifics$AutomaticallyConnectOption.AUTOMATICALLY_CONNECT_ENABLED;
    }
    
    public final int getNumber() {
        return this.value;
    }
    
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return AutomaticallyConnectOptionVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$AutomaticallyConnectOption.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$AutomaticallyConnectOption(final int value) {
        this.value = value;
    }
    
    static {
        // The map just calls forNumber.
        internalValueMap = WifiConfigurationSpecifics$AutomaticallyConnectOption::forNumber;
    }
}
