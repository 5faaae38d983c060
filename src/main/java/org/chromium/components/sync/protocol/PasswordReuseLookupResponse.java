package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class PasswordReuseLookupResponse extends g0_2 {
    private static final PasswordReuseLookupResponse DEFAULT_INSTANCE;
    public static final int LOOKUP_RESULT_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int VERDICT_FIELD_NUMBER = 2;
    public static final int VERDICT_TOKEN_FIELD_NUMBER = 3;
    private int bitField0_;
    private int lookupResult_;
    private int verdict_;
    private ByteString verdictToken_ = ByteString.EMPTY;

    static {
        PasswordReuseLookupResponse passwordReuseLookupResponse = new PasswordReuseLookupResponse();
        DEFAULT_INSTANCE = passwordReuseLookupResponse;
        g0_2.l(PasswordReuseLookupResponse.class, passwordReuseLookupResponse);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke, g0_2 message) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordReuseLookupResponse();
            case NEW_BUILDER:
                return new PasswordReuseLookupResponseBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "lookupResult_", GaiaPasswordReuse$PasswordReuseLookup$LookupResult.internalGetVerifier(), "verdict_", GaiaPasswordReuse$PasswordReuseLookup$ReputationVerdict.internalGetVerifier(), "verdictToken_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (PasswordReuseLookupResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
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
}
