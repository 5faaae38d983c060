/*
 * Converts the metered setting between four enum constants and the integers 0 to 3 held in
 * protobuf messages. Each constructor stores its number in value; getNumber returns it and
 * forNumber reverses it through a switch. internalValueMap wraps forNumber so protobuf's lite
 * runtime can resolve numbers through internalGetValueMap, and internalGetVerifier returns a
 * shared verifier instance.
 */
package org.chromium.components.sync.protocol;

public enum WifiConfigurationSpecifics$MeteredOption implements com.google.protobuf.Internal.EnumLite
{
    METERED_OPTION_UNSPECIFIED(0), 
    METERED_OPTION_NO(1), 
    METERED_OPTION_YES(2), 
    METERED_OPTION_AUTO(3);
    
    /**
     * The constants are listed alphabetically, not by number, but each must equal its constructor
     * argument, e.g. METERED_OPTION_AUTO_VALUE = 3 matches METERED_OPTION_AUTO(3).
     */
    public static final int METERED_OPTION_AUTO_VALUE = 3;
    public static final int METERED_OPTION_NO_VALUE = 1;
    public static final int METERED_OPTION_UNSPECIFIED_VALUE = 0;
    public static final int METERED_OPTION_YES_VALUE = 2;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WifiConfigurationSpecifics$MeteredOption valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Numbers above 3 or below 0 hit default and yield null; forNumber(4) is null.
     */
    public static WifiConfigurationSpecifics$MeteredOption forNumber(final int n) {
        switch (n) {
            case 0: {
                return WifiConfigurationSpecifics$MeteredOption.METERED_OPTION_UNSPECIFIED;
            }
            case 1: {
                return WifiConfigurationSpecifics$MeteredOption.METERED_OPTION_NO;
            }
            case 2: {
                return WifiConfigurationSpecifics$MeteredOption.METERED_OPTION_YES;
            }
            case 3: {
                return WifiConfigurationSpecifics$MeteredOption.METERED_OPTION_AUTO;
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
        return WifiMeteredOptionVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WifiConfigurationSpecifics$MeteredOption.internalValueMap;
    }
    
    private WifiConfigurationSpecifics$MeteredOption(final int value) {
        this.value = value;
    }
    
    static {
        // A method reference to forNumber, so both lookups give the same answer.
        internalValueMap = WifiConfigurationSpecifics$MeteredOption::forNumber;
    }
}
