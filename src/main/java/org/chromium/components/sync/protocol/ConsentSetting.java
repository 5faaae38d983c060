/*
 * Defines a protobuf-lite message holding an audit key as bytes and two enum-coded ints, with
 * every runtime request served by one dispatch method. A static block builds one shared default
 * instance and registers it with the runtime. New builders and the parser are both built from that
 * instance. The parser is created lazily on first request and then reused.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ConsentSetting extends com.google.protobuf.GeneratedMessageLite {
    private static final ConsentSetting DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int SETTING_TYPE_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int UI_AUDIT_KEY_FIELD_NUMBER = 1;
    /**
     * Presence word for the optional fields; the runtime finds it through the first name in the
     * schema array.
     */
    private int bitField0_;
    private int settingType_;
    private int status_;
    /**
     * Starts as the empty byte string, so an unset key reads as zero bytes rather than null.
     */
    private ByteString uiAuditKey_ = ByteString.EMPTY;

    static {
        ConsentSetting consentSetting = new ConsentSetting();
        DEFAULT_INSTANCE = consentSetting;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ConsentSetting.class, consentSetting);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentSetting();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The array names the presence word and then each field in schema order, and the
                // runtime reads it by position. Each enum field is followed by the verifier that
                // checks its numbers during parsing.
                return newMessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"bitField0_", "uiAuditKey_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier(), "settingType_", UserConsentTypes$AssistantActivityControlConsent$SettingType.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once into a local, so the common path costs one
                // volatile read. The second check under the class lock means concurrent first
                // callers create only one parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConsentSetting.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 reports the message as always initialized, so initialization checks
                // pass without inspecting any field.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
