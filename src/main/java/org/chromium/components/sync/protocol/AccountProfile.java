package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.RawMessageInfo;

public final class AccountProfile extends GeneratedMessageLite {
    private static final AccountProfile DEFAULT_INSTANCE;
    public static final int DISPLAY_NAME_FIELD_NUMBER = 2;
    public static final int EMAIL_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int PROFILE_IMAGE_URL_FIELD_NUMBER = 3;
    private int bitField0_;
    private String displayName_;
    private String email_;
    private String profileImageUrl_;

    public AccountProfile() {
        email_ = "";
        displayName_ = "";
        profileImageUrl_ = "";
    }

    static {
        AccountProfile ap = new AccountProfile();
        DEFAULT_INSTANCE = ap;
        GeneratedMessageLite.registerDefaultInstance(AccountProfile.class, ap);
    }

    @Override
    public final Object d(MethodToInvoke method, GeneratedMessageLite arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AccountProfile();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[4];
                objects[0] = "bitField0_";
                objects[1] = "email_";
                objects[2] = "displayName_";
                objects[3] = "profileImageUrl_";
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (AccountProfile.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
