/*
 * Converts the proxy option between five enum constants and the integers 0 to 4 stored in protobuf
 * messages. The constructor saves each number in value and getNumber returns it; forNumber maps a
 * number back through a switch. The static block builds internalValueMap from forNumber, and
 * internalGetValueMap returns it. internalGetVerifier returns a shared verifier instance, giving
 * protobuf's lite runtime both lookups.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption implements com.google.protobuf.Internal.EnumLite
{
    PROXY_OPTION_UNSPECIFIED(0), 
    PROXY_OPTION_DISABLED(1), 
    PROXY_OPTION_AUTOMATIC(2), 
    PROXY_OPTION_AUTODISCOVERY(3), 
    PROXY_OPTION_MANUAL(4);
    
    /**
     * Sorted by name rather than number; each must still equal its constructor argument, e.g.
     * PROXY_OPTION_MANUAL_VALUE = 4 matches PROXY_OPTION_MANUAL(4).
     */
    public static final int PROXY_OPTION_AUTODISCOVERY_VALUE = 3;
    public static final int PROXY_OPTION_AUTOMATIC_VALUE = 2;
    public static final int PROXY_OPTION_DISABLED_VALUE = 1;
    public static final int PROXY_OPTION_MANUAL_VALUE = 4;
    public static final int PROXY_OPTION_UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    /**
     * A deprecated alias that returns exactly what forNumber returns, including null.
     */
    @Deprecated
    public static WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Only 0 to 4 resolve; forNumber(5) falls to default and returns null, which callers must
     * handle.
     */
    public static WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption forNumber(final int n) {
        switch (n) {
            case 0: {
                return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.PROXY_OPTION_UNSPECIFIED;
            }
            case 1: {
                return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.PROXY_OPTION_DISABLED;
            }
            case 2: {
                return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.PROXY_OPTION_AUTOMATIC;
            }
            case 3: {
                return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.PROXY_OPTION_AUTODISCOVERY;
            }
            case 4: {
                return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.PROXY_OPTION_MANUAL;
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
        return ProxyOptionRangeVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption(final int value) {
        this.value = value;
    }
    
    static {
        internalValueMap = WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption::forNumber;
    }
}
