/*
 * Lite protobuf message pairing a long profile id (field 1) and a facet string (field 2) with an
 * EmailAddress submessage (field 3). The runtime reaches it only through dynamicMethod, which
 * creates instances, builders, the schema and the lazily made parser. The default instance is
 * created in its field initializer and registered by the static block at the end.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ProfilePlusEmail extends com.google.protobuf.GeneratedMessageLite {
    public static final int FACET_FIELD_NUMBER = 2;
    public static final int PLUS_EMAIL_FIELD_NUMBER = 3;
    public static final int PROFILE_ID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    /**
     * Static initializers run in textual order, so DEFAULT_INSTANCE is already set when the static
     * block below registers it.
     */
    private static final ProfilePlusEmail DEFAULT_INSTANCE = new ProfilePlusEmail();
    private int bitField0_;
    /**
     * Starts non-null, matching protobuf's rule that an unset string field reads as empty.
     */
    private String facet_ = "";
    private EmailAddress plusEmail_;
    private long profileId_;

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProfilePlusEmail();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    // Listed in field-number order 1, 2, 3 after bitField0_; the runtime binds
                    // them by name, so they must match the declarations.
                    Object[] objects = {"bitField0_", "profileId_", "facet_", "plusEmail_"};
                    ProfilePlusEmail defaultInstance = DEFAULT_INSTANCE;
                    return newMessageInfo(defaultInstance,
                            "",
                            objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.Parser parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.Parser localParser;
                        synchronized (ProfilePlusEmail.class) {
                            localParser = PARSER;
                            // Checked again under the lock, so concurrent first calls share one
                            // parser.
                            if (localParser == null) {
                                localParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ProfilePlusEmail.class, DEFAULT_INSTANCE);
    }
}
