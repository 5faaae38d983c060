/*
 * Defines a protobuf-lite message whose single oneof holds either a sharing-message commit error
 * (field 1) or a password-sharing commit error (field 2). datatypeError_ stores whichever value is
 * present, and datatypeErrorCase_ records its field number, with 0 meaning neither is set.
 * dynamicMethod gives the runtime the schema, the registered default instance and a lazily built
 * parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class DataTypeError extends com.google.protobuf.GeneratedMessageLite {
    private static final DataTypeError DEFAULT_INSTANCE = new DataTypeError();
    /**
     * Holds 0 while the oneof is empty; otherwise it holds the field number, 1 or 2, of the member
     * stored in datatypeError_.
     */
    private int datatypeErrorCase_;
    private Object datatypeError_;
    public static final int OUTGOING_PASSWORD_SHARING_INVITATION_ERROR_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int SHARING_MESSAGE_ERROR_FIELD_NUMBER = 1;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DataTypeError.class, DataTypeError.DEFAULT_INSTANCE);
    }

    public DataTypeError() {
        super();
        // Marks the oneof as empty from the start; datatypeError_ stays null until a member is
        // set.
        this.datatypeErrorCase_ = 0;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DataTypeError();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(DataTypeError.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // Lists the value slot and the case slot first, then the message class of each
                // oneof member in field-number order: the sharing-message class for 1 and the
                // password-sharing class for 2.
                Object[] fields = new Object[]{"datatypeError_", "datatypeErrorCase_", SharingMessageCommitErrorMessage.class, PasswordSharingCommitError.class};
                return newMessageInfo(DataTypeError.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return DataTypeError.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Same lazy, double-checked creation as in the other messages: the volatile read
                // avoids locking after publication, and the re-check under the class lock allows
                // only one parser to be stored.
                com.google.protobuf.Parser parser = DataTypeError.PARSER;
                if(parser == null) {
                    synchronized(DataTypeError.class) {
                        parser = DataTypeError.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            DataTypeError.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any selector without a case above is rejected with
                // UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }
        }
    }

}
