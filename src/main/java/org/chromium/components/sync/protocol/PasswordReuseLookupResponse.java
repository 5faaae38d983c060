/*
 * Defines a protobuf-lite message with three optional fields: a lookup result enum, a reputation
 * verdict enum and an opaque verdict token held as bytes. A static block builds one default
 * instance and registers it with the runtime. dynamicMethod then answers each runtime request from
 * that instance: new objects, builders, the field layout used for parsing and serialising, and a
 * parser built once and shared.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordReuseLookupResponse extends com.google.protobuf.GeneratedMessageLite {
    private static final PasswordReuseLookupResponse DEFAULT_INSTANCE;
    public static final int LOOKUP_RESULT_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VERDICT_FIELD_NUMBER = 2;
    public static final int VERDICT_TOKEN_FIELD_NUMBER = 3;
    /**
     * Presence bits for the three optional fields; the runtime reads and sets them through the
     * layout given in BUILD_MESSAGE_INFO.
     */
    private int bitField0_;
    private int lookupResult_;
    private int verdict_;
    private ByteString verdictToken_ = ByteString.EMPTY;

    static {
        PasswordReuseLookupResponse passwordReuseLookupResponse = new PasswordReuseLookupResponse();
        DEFAULT_INSTANCE = passwordReuseLookupResponse;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordReuseLookupResponse.class, passwordReuseLookupResponse);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke generatedMessageLite$MethodToInvoke, Object message, Object unusedArg) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordReuseLookupResponse();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names follow bitField0_ in field-number order, and each enum field is
                // followed by the verifier the runtime uses to check its numeric values when
                // parsing.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "lookupResult_", GaiaPasswordReuse$PasswordReuseLookup$LookupResult.internalGetVerifier(), "verdict_", GaiaPasswordReuse$PasswordReuseLookup$ReputationVerdict.internalGetVerifier(), "verdictToken_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the second read inside the lock stops two racing threads from each creating a
                // parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PasswordReuseLookupResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports every instance as initialized, so no required-field check runs; the SET
                // case below ignores the value it is given.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
