/*
 * Defines a protobuf-lite message for web push setup: three string tokens, several byte-string
 * fields and a repeated list of enum numbers. A static initializer first creates a list converter
 * and then the shared default instance, which it registers with the library. dynamicMethod returns
 * that default and creates empty instances. It seeds ProtoBuilderWrapper builders from the default
 * and lazily creates one parser for it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WebPushConfig extends GeneratedMessageLite {
    public static final int ENABLED_FEATURES_FIELD_NUMBER = 4;
    private static final WebPushConfig DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int SENDER_ID_AUTH_SECRET_DEPRECATED_FIELD_NUMBER = 7;
    public static final int SENDER_ID_AUTH_SECRET_V2_FIELD_NUMBER = 10;
    public static final int SENDER_ID_FCM_TOKEN_DEPRECATED_FIELD_NUMBER = 5;
    public static final int SENDER_ID_FCM_TOKEN_V2_FIELD_NUMBER = 8;
    public static final int SENDER_ID_P256DH_DEPRECATED_FIELD_NUMBER = 6;
    public static final int SENDER_ID_P256DH_V2_FIELD_NUMBER = 9;
    public static final int VAPID_AUTH_SECRET_FIELD_NUMBER = 3;
    public static final int VAPID_FCM_TOKEN_FIELD_NUMBER = 1;
    public static final int VAPID_P256DH_FIELD_NUMBER = 2;
    /**
     * Static and final, so all instances share this single converter, which is assigned in the
     * static initializer.
     */
    private static final com.google.protobuf.Internal.ListAdapter.Converter enabledFeatures_converter_;
    private int bitField0_;
    /**
     * Holds enum numbers as primitive ints. It starts as the library's empty list, which cannot be
     * modified until it is copied.
     */
    private com.google.protobuf.Internal.IntList enabledFeatures_;
    private ByteString senderIdAuthSecretDeprecated_;
    private ByteString senderIdAuthSecretV2_;
    private String senderIdFcmTokenDeprecated_;
    private String senderIdFcmTokenV2_;
    private ByteString senderIdP256DhDeprecated_;
    private ByteString senderIdP256DhV2_;
    private ByteString vapidAuthSecret_;
    private String vapidFcmToken_;
    private ByteString vapidP256Dh_;

    public WebPushConfig() {
        vapidFcmToken_ = "";
        // ByteString is immutable, so one empty value can back every byte field without instances
        // affecting each other.
        ByteString byteString = ByteString.EMPTY;
        vapidP256Dh_ = byteString;
        vapidAuthSecret_ = byteString;
        enabledFeatures_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
        senderIdFcmTokenDeprecated_ = "";
        senderIdP256DhDeprecated_ = byteString;
        senderIdAuthSecretDeprecated_ = byteString;
        senderIdFcmTokenV2_ = "";
        senderIdP256DhV2_ = byteString;
        // All string fields start empty and all byte fields start as the empty ByteString, so no
        // field reads as null after construction.
        senderIdAuthSecretV2_ = byteString;
    }

    static {
        // The converter is assigned before the default instance is built, so it is already set
        // when registration runs.
        EnabledFeaturesConverter converter = new EnabledFeaturesConverter();
        enabledFeatures_converter_ = converter;
        WebPushConfig wpg = new WebPushConfig();
        DEFAULT_INSTANCE = wpg;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WebPushConfig.class, wpg);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WebPushConfig();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The library reads these entries by position, so changing their order or count
                // changes how fields are matched.
                Object[] objects = new Object[12];
                objects[0] = "bitField0_";
                objects[1] = "vapidFcmToken_";
                objects[2] = "";
                objects[3] = "vapidAuthSecret_";
                objects[4] = "enabledFeatures_";
                // The verifier follows the enum list so parsed feature numbers are checked against
                // SharingSpecificFields$EnabledFeatures.
                objects[5] = SharingSpecificFields$EnabledFeatures.internalGetVerifier();
                objects[6] = "senderIdFcmTokenDeprecated_";
                objects[7] = "";
                objects[8] = "senderIdAuthSecretDeprecated_";
                objects[9] = "senderIdFcmTokenV2_";
                objects[10] = "";
                objects[11] = "senderIdAuthSecretV2_";
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile field is read outside the lock and again inside it, so racing first
                // calls still create only one parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (WebPushConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1 unconditionally, so no instance is ever treated as uninitialized and
                // nothing is recorded in the setter case.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Unhandled MethodToInvoke values end here with UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }
}
