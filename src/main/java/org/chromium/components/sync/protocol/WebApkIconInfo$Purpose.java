/*
 * Maps each icon purpose to a fixed integer and back, so protobuf lite code can hold the purpose
 * as an int. Constructors store each number in value, forNumber reverses the mapping, and the map
 * and verifier accessors hand that lookup to protobuf's EnumLite machinery.
 */
package org.chromium.components.sync.protocol;

public enum WebApkIconInfo$Purpose implements com.google.protobuf.Internal.EnumLite
{
    UNSPECIFIED(0), 
    ANY(1), 
    MASKABLE(2), 
    MONOCHROME(3);
    
    /**
     * Each constant must equal its enum's constructor argument, e.g. ANY_VALUE = 1 matches ANY(1).
     */
    public static final int ANY_VALUE = 1;
    public static final int MASKABLE_VALUE = 2;
    public static final int MONOCHROME_VALUE = 3;
    public static final int UNSPECIFIED_VALUE = 0;
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int value;
    @Deprecated
    public static WebApkIconInfo$Purpose valueOf(final int n) {
        return forNumber(n);
    }
    
    /**
     * Any number other than 0 to 3, such as 4 or -1, yields null, which callers must handle.
     */
    public static WebApkIconInfo$Purpose forNumber(final int n) {
        switch (n) {
            case 0: {
                return WebApkIconInfo$Purpose.UNSPECIFIED;
            }
            case 1: {
                return WebApkIconInfo$Purpose.ANY;
            }
            case 2: {
                return WebApkIconInfo$Purpose.MASKABLE;
            }
            case 3: {
                return WebApkIconInfo$Purpose.MONOCHROME;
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
        return WebApkIconPurposeVerifier.INSTANCE;
    }
    
    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap() {
        return WebApkIconInfo$Purpose.internalValueMap;
    }
    
    private WebApkIconInfo$Purpose(final int value) {
        this.value = value;
    }
    
    static {
        // The map delegates to forNumber, so both lookups give the same answer.
        internalValueMap = WebApkIconInfo$Purpose::forNumber;
    }
}
