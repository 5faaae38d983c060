/*
 * Holds a sync error record as a protobuf lite message: an error type, a description, an action
 * and a list of data type ids. The protobuf runtime drives the class through dynamicMethod, asking
 * it for a fresh instance, a builder, the shared parser, the default instance or the field layout.
 * A parse starts from NEW_MUTABLE_INSTANCE, which runs the constructor, so the constructor's
 * values are what any absent field reads as.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ErrorDetails extends com.google.protobuf.GeneratedMessageLite
{
    public static final int ACTION_FIELD_NUMBER = 4;
    public static final int ERROR_DATA_TYPE_IDS_FIELD_NUMBER = 5;
    public static final int ERROR_DESCRIPTION_FIELD_NUMBER = 2;
    public static final int ERROR_TYPE_FIELD_NUMBER = 1;
    /**
     * Created lazily on the first GET_PARSER request and then reused. It is volatile so other
     * threads can see it without taking the lock.
     */
    private static volatile com.google.protobuf.Parser PARSER;
    private static final ErrorDetails DEFAULT_INSTANCE;
    private int action_;
    /**
     * Presence bits for the optional fields, which the runtime reads and sets.
     */
    private int bitField0_;
    private String errorDescription_;
    private com.google.protobuf.Internal.IntList errorDataTypeIds_;
    private int errorType_;
    
    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ErrorDetails.class, DEFAULT_INSTANCE = new ErrorDetails());
    }
    
    public ErrorDetails() {
        // The error type and the action start at 100 and 5, not zero, so a message that lacks
        // either field reports these values.
        this.errorType_ = 100;
        this.errorDescription_ = "";
        this.action_ = 5;
        this.errorDataTypeIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    }
    
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            // Nothing is cached here: the set request is ignored and the get request always
            // answers 1, which means initialized.
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser;
                if ((parser = ErrorDetails.PARSER) == null) {
                    synchronized (ErrorDetails.class) {
                        // The second check under the lock stops two threads that both passed the
                        // first check from each building a parser.
                        if ((parser = ErrorDetails.PARSER) == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ErrorDetails.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                return ErrorDetails.DEFAULT_INSTANCE;
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime looks up the backing fields by these names, each enum field followed
                // by its verifier, so renaming a field without changing its string breaks the
                // layout.
                return newMessageInfo(ErrorDetails.DEFAULT_INSTANCE, "", new Object[] { "bitField0_", "errorType_", SyncEnums.ErrorType.internalGetVerifier(), "errorDescription_", "action_", SyncEnums.Action.internalGetVerifier(), "errorDataTypeIds_" });
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(ErrorDetails.DEFAULT_INSTANCE);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ErrorDetails();
            }
            default: {
                // Any other request is unsupported for this message.
                throw new UnsupportedOperationException();
            }
        }
    }
}
