/*
 * A protobuf-lite message holding a URL (field 1) and a title (field 2) as strings that start
 * empty. A static block creates the single default instance and registers it with
 * GeneratedMessageLite. The runtime then calls dynamicMethod to get that instance, a builder, a
 * fresh mutable instance, the field layout or a shared parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class UrlTitleMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final UrlTitleMessage DEFAULT_INSTANCE;
    public static final int TITLE_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 1;
    /**
     * Volatile, so a parser published under the class lock in GET_PARSER is seen fully built by
     * threads that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * Presence bits for the fields; it is listed first among the names given in
     * BUILD_MESSAGE_INFO.
     */
    private int bitField0_;
    private String url_ = "";
    private String title_ = "";

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is set before any dynamicMethod call can
        // return it.
        UrlTitleMessage urlTitleMessage = new UrlTitleMessage();
        DEFAULT_INSTANCE = urlTitleMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(UrlTitleMessage.class, urlTitleMessage);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke generatedMessageLite$MethodToInvoke, Object object, Object unusedArg) {
        switch (generatedMessageLite$MethodToInvoke) {
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                UrlTitleMessage urlTitleMessage = DEFAULT_INSTANCE;
                // The object array names the backing members in order: presence bits, then url_,
                // then title_.
                return newMessageInfo(urlTitleMessage, "", new Object[]{"bitField0_", "url_", "title_"});
            }
            case NEW_MUTABLE_INSTANCE: {
                return new UrlTitleMessage();
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1 (initialized) without checking any field; the matching setter below
                // stores nothing.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser result;
                com.google.protobuf.Parser parser = PARSER;
                // Double-checked creation: the unlocked read skips the lock once PARSER exists,
                // and the second read inside the lock stops two threads that both saw null from
                // each making a parser.
                if (parser == null) {
                    Class<UrlTitleMessage> lock = UrlTitleMessage.class;
                    synchronized (lock) {
                        com.google.protobuf.Parser localParser = PARSER;
                        if (localParser == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            localParser = newParser;
                        }
                        result = localParser;
                    }
                } else {
                    result = parser;
                }
                return result;
            }
        }
        // Any MethodToInvoke value without a case above ends here.
        throw new UnsupportedOperationException();
    }
}
