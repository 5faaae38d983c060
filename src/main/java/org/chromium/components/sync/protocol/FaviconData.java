/*
 * A protobuf-lite message pairing a favicon URL with four FaviconBitmap fields, with a presence
 * word ahead of them. No accessors are declared, so values reach it only through the runtime. The
 * runtime parses into instances made by the NEW_MUTABLE_INSTANCE case and binds fields by the
 * names listed in the message info. One default instance, built and registered at class load, is
 * the base for the parser and the builder.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class FaviconData extends com.google.protobuf.GeneratedMessageLite {
    public FaviconData() {
        // The URL starts as an empty string rather than null. The four bitmap fields stay null
        // until the runtime assigns them.
        faviconUrl_ = "";
    }

    private int bitField0_;

    public static final int FAVICON_URL_FIELD_NUMBER = 1;
    private String faviconUrl_;

    public static final int FAVICON_WEB_FIELD_NUMBER = 2;
    private FaviconBitmap faviconWeb_;

    public static final int FAVICON_WEB_32_FIELD_NUMBER = 3;
    private FaviconBitmap faviconWeb32_;

    public static final int FAVICON_TOUCH_64_FIELD_NUMBER = 4;
    private FaviconBitmap faviconTouch64_;

    public static final int FAVICON_TOUCH_PRECOMPOSED_64_FIELD_NUMBER = 5;
    private FaviconBitmap faviconTouchPrecomposed64_;

    private static final FaviconData DEFAULT_INSTANCE;
    static {
        FaviconData defaultInstance = new FaviconData();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FaviconData.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser PARSER;

    // Answers the message runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FaviconData();
            }
            case NEW_BUILDER: {
                return new org.chromium.components.sync.protocol.PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // The presence word comes first, then the fields in declaration order. The runtime
                // matches these names to the schema by position, so entries must keep this order.
                Object[] objects = new Object[] {
                        "bitField0_",
                        "faviconUrl_",
                        "faviconWeb_",
                        "faviconWeb32_",
                        "faviconTouch64_",
                        "faviconTouchPrecomposed64_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // The lock is taken only while no parser exists. Re-reading inside it ensures
                    // the volatile field is written at most once.
                    synchronized (FaviconData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Every instance reports itself as initialized. The matching set request below is
                // accepted and ignored.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Reached for any MethodToInvoke value not handled above.
        throw new UnsupportedOperationException();
    }
}
