/*
 * Defines a protobuf-lite message with three string fields, whose lifecycle the library drives
 * through dynamicMethod. The static initializer builds one shared default instance and registers
 * it under the class. dynamicMethod then returns that instance, creates empty copies, seeds
 * builders from it and wraps it in a single lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class AccountProfile extends GeneratedMessageLite {
    private static final AccountProfile DEFAULT_INSTANCE;
    public static final int DISPLAY_NAME_FIELD_NUMBER = 2;
    public static final int EMAIL_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PROFILE_IMAGE_URL_FIELD_NUMBER = 3;
    private int bitField0_;
    private String displayName_;
    private String email_;
    private String profileImageUrl_;

    /**
     * Strings start as empty rather than null, so an unset field reads as an empty string.
     */
    public AccountProfile() {
        email_ = "";
        displayName_ = "";
        profileImageUrl_ = "";
    }

    static {
        AccountProfile ap = new AccountProfile();
        DEFAULT_INSTANCE = ap;
        // Registering lets the library find the default instance by class when it parses or
        // creates builders.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AccountProfile.class, ap);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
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
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile field is read outside the lock and read
                // again inside it. Concurrent first calls therefore build at most one parser, and
                // every caller gets the published one.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AccountProfile.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1 unconditionally, so the library treats every instance as initialized
                // and the setter case below has nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
