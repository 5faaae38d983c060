/*
 * Converts the network security type between four enum constants and the integers 0 to 3 used by
 * protobuf messages. Each constant keeps its number in value for getNumber, and forNumber reverses
 * the mapping with a switch. The static block wraps forNumber as internalValueMap for
 * internalGetValueMap, and internalGetVerifier returns the SecurityTypeRangeChecker instance for
 * protobuf's lite runtime.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$SecurityType implements com.google.protobuf.Internal.EnumLite
{
    SECURITY_TYPE_UNSPECIFIED(0), 
    SECURITY_TYPE_NONE(1), 
    SECURITY_TYPE_WEP(2), 
    SECURITY_TYPE_PSK(3);
    
    /**
     * Listed by name, not number; each must equal its constructor argument, e.g.
     * SECURITY_TYPE_PSK_VALUE = 3 matches SECURITY_TYPE_PSK(3).
     */
    public static final int SECURITY_TYPE_NONE_VALUE = 1;
    public static final int SECURITY_TYPE_PSK_VALUE = 3;
    public static final int SECURITY_TYPE_UNSPECIFIED_VALUE = 0;
    public static final int SECURITY_TYPE_WEP_VALUE = 2;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WifiConfigurationSpecifics$SecurityType valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Anything outside 0 to 3 returns null; forNumber(4) is null, so callers must check the
     * result.
     */
    public static WifiConfigurationSpecifics$SecurityType forNumber(final int n) {
        switch (n) {
            case 0: {
                return WifiConfigurationSpecifics$SecurityType.SECURITY_TYPE_UNSPECIFIED;
            }
            case 1: {
                return WifiConfigurationSpecifics$SecurityType.SECURITY_TYPE_NONE;
            }
            case 2: {
                return WifiConfigurationSpecifics$SecurityType.SECURITY_TYPE_WEP;
            }
            case 3: {
                return WifiConfigurationSpecifics$SecurityType.SECURITY_TYPE_PSK;
            }
            default: {
                return null;
            }
        }
    }
    
    public final int getNumber() {
        return this.value;
    }
    
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return SecurityTypeRangeChecker.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$SecurityType.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$SecurityType(final int value) {
        this.value = value;
    }
    
    static {
        internalValueMap = WifiConfigurationSpecifics$SecurityType::forNumber;
    }
}
