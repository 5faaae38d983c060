/*
 * Defines a protobuf-lite message with status_ and valueHash_ ints and a repeated observations_
 * list, and the protobuf runtime does all parsing, building and serialisation through
 * dynamicMethod. The status_ field is an enum checked by the verifier from
 * ContactInfoSpecifics$VerificationStatus, and each observation is a TypeFormHash message. The
 * parser is made lazily on the first request and then shared.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ValueVerificationRecord extends com.google.protobuf.GeneratedMessageLite {
    private static final ValueVerificationRecord DEFAULT_INSTANCE = new ValueVerificationRecord();
    public static final int OBSERVATIONS_FIELD_NUMBER = 2;
    /**
     * This is null until the first GET_PARSER request, and it is volatile so that the
     * double-checked locking below publishes a fully constructed parser.
     */
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int VALUE_HASH_FIELD_NUMBER = 3;
    private int bitField0_;
    private int status_;
    private int valueHash_;
    private com.google.protobuf.Internal.ProtobufList observations_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ValueVerificationRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch(methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new ValueVerificationRecord();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(ValueVerificationRecord.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // The verifier placed after status_ lets the runtime tell known enum numbers from
                // unknown ones when parsing, and because the runtime finds fields by these names,
                // a renamed field must be renamed here too.
                return newMessageInfo(ValueVerificationRecord.DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "status_", ContactInfoSpecifics$VerificationStatus.internalGetVerifier(), "observations_", TypeFormHash.class, "valueHash_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return ValueVerificationRecord.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = ValueVerificationRecord.PARSER;
                // Re-reading PARSER under the class lock keeps two racing threads from each
                // storing their own parser.
                if(parser == null) {
                    synchronized(ValueVerificationRecord.class) {
                        parser = ValueVerificationRecord.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ValueVerificationRecord.PARSER = parser;
                        }
                        return parser;
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returning 1 means the message always counts as initialized, so the SET case has
                // nothing to record.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
