/*
 * Converts the user display mode between its enum constant and the integer stored in protobuf
 * messages. The numbers are sparse (0, 1, 3, 6), and the constructor keeps each one in value.
 * forNumber maps numbers back to constants, and internalGetValueMap and internalGetVerifier give
 * protobuf's lite runtime the same lookup and a verifier instance.
 */
package org.chromium.components.sync.protocol;

public enum WebAppSpecifics$UserDisplayMode implements com.google.protobuf.Internal.EnumLite
{
    UNSPECIFIED(0), 
    BROWSER(1), 
    STANDALONE(3), 
    TABBED(6);
    
    /**
     * These ints must match the constructor arguments; the gaps at 2, 4 and 5 belong to no
     * constant.
     */
    public static final int BROWSER_VALUE = 1;
    public static final int STANDALONE_VALUE = 3;
    public static final int TABBED_VALUE = 6;
    public static final int UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WebAppSpecifics$UserDisplayMode valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Only 0, 1, 3 and 6 match; forNumber(2) falls to default and returns null.
     */
    public static WebAppSpecifics$UserDisplayMode forNumber(final int n) {
        switch (n) {
            case 0: {
                return WebAppSpecifics$UserDisplayMode.UNSPECIFIED;
            }
            case 1: {
                return WebAppSpecifics$UserDisplayMode.BROWSER;
            }
            case 3: {
                return WebAppSpecifics$UserDisplayMode.STANDALONE;
            }
            case 6: {
                return WebAppSpecifics$UserDisplayMode.TABBED;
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
        return WebAppUserDisplayModeVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WebAppSpecifics$UserDisplayMode.internalValueMap;
    }
    
    private WebAppSpecifics$UserDisplayMode(final int value) {
        this.value = value;
    }
    
    static {
        // Wraps forNumber, so map lookups behave exactly like it.
        internalValueMap = WebAppSpecifics$UserDisplayMode::forNumber;
    }
}
