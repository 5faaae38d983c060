/*
 * Maps the preferred-network setting to the integers 0, 1 and 2 used in protobuf messages, and
 * back again. The constructor stores the number and getNumber returns it. forNumber reverses the
 * mapping, giving null for unknown numbers. internalValueMap, built from forNumber, is what
 * internalGetValueMap hands to protobuf's lite runtime, along with the verifier instance.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$IsPreferredOption implements com.google.protobuf.Internal.EnumLite
{
    IS_PREFERRED_UNSPECIFIED(0), 
    IS_PREFERRED_DISABLED(1), 
    IS_PREFERRED_ENABLED(2);
    
    /**
     * Keep each in step with the constructor arguments; IS_PREFERRED_DISABLED_VALUE = 1 matches
     * IS_PREFERRED_DISABLED(1).
     */
    public static final int IS_PREFERRED_DISABLED_VALUE = 1;
    public static final int IS_PREFERRED_ENABLED_VALUE = 2;
    public static final int IS_PREFERRED_UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WifiConfigurationSpecifics$IsPreferredOption valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Checks run 0, 1, then 2; e.g. n = 2 passes both earlier tests and the n != 2 guard is false,
     * so it returns IS_PREFERRED_ENABLED.
     */
    public static WifiConfigurationSpecifics$IsPreferredOption forNumber(final int n) {
        if (n == 0) {
            return WifiConfigurationSpecifics$IsPreferredOption.IS_PREFERRED_UNSPECIFIED;
        }
        if (n == 1) {
            return WifiConfigurationSpecifics$IsPreferredOption.IS_PREFERRED_DISABLED;
        }
        if (n != 2) {
            return null;
        }
        return WifiConfigurationSpecifics$IsPreferredOption.IS_PREFERRED_ENABLED;
    }
    
    public final int getNumber() {
        return this.value;
    }
    
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return WifiIsPreferredVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$IsPreferredOption.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$IsPreferredOption(final int value) {
        this.value = value;
    }
    
    static {
        internalValueMap = WifiConfigurationSpecifics$IsPreferredOption::forNumber;
    }
}
