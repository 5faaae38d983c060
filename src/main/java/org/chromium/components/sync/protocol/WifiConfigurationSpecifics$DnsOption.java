/*
 * Converts the DNS option between three enum constants and the integers 0 to 2 that protobuf lite
 * code stores. Each constant holds its number in value, forNumber maps numbers back, and the value
 * map and verifier accessors pass that lookup to protobuf's EnumLite interfaces.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$DnsOption implements com.google.protobuf.Internal.EnumLite
{
    DNS_OPTION_UNSPECIFIED(0), 
    DNS_OPTION_DEFAULT_DHCP(1), 
    DNS_OPTION_CUSTOM(2);
    
    /**
     * Each constant equals its enum's constructor argument, e.g. DNS_OPTION_CUSTOM_VALUE = 2
     * matches DNS_OPTION_CUSTOM(2).
     */
    public static final int DNS_OPTION_CUSTOM_VALUE = 2;
    public static final int DNS_OPTION_DEFAULT_DHCP_VALUE = 1;
    public static final int DNS_OPTION_UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WifiConfigurationSpecifics$DnsOption valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * After checking 0 and 1, any value but 2 returns null; forNumber(3) is null, so callers must
     * check the result.
     */
    public static WifiConfigurationSpecifics$DnsOption forNumber(final int n) {
        if (n == 0) {
            return WifiConfigurationSpecifics$DnsOption.DNS_OPTION_UNSPECIFIED;
        }
        if (n == 1) {
            return WifiConfigurationSpecifics$DnsOption.DNS_OPTION_DEFAULT_DHCP;
        }
        if (n != 2) {
            return null;
        }
        return WifiConfigurationSpecifics$DnsOption.DNS_OPTION_CUSTOM;
    }
    
    public final int getNumber() {
        return this.value;
    }
    
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return DnsOptionVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$DnsOption.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$DnsOption(final int value) {
        this.value = value;
    }
    
    static {
        internalValueMap = WifiConfigurationSpecifics$DnsOption::forNumber;
    }
}
