package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ProfilePlusEmail extends com.google.protobuf.g0_2 {
    public static final int FACET_FIELD_NUMBER = 2;
    public static final int PLUS_EMAIL_FIELD_NUMBER = 3;
    public static final int PROFILE_ID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private static final ProfilePlusEmail DEFAULT_INSTANCE = new ProfilePlusEmail();
    private int bitField0_;
    private String facet_ = "";
    private EmailAddress plusEmail_;
    private long profileId_;

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProfilePlusEmail();
            case NEW_BUILDER:
                return new SharedMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = {"bitField0_", "profileId_", "facet_", "plusEmail_"};
                    ProfilePlusEmail defaultInstance = DEFAULT_INSTANCE;
                    return new com.google.protobuf.o1_2(defaultInstance,
                            "",
                            objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.k1_2 parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.k1_2 localParser;
                        synchronized (ProfilePlusEmail.class) {
                            localParser = PARSER;
                            if (localParser == null) {
                                localParser = new com.google.protobuf.f0_2();
                                PARSER = localParser;
                            }
                        }
                        return localParser;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        com.google.protobuf.g0_2.l(ProfilePlusEmail.class, DEFAULT_INSTANCE);
    }
}
