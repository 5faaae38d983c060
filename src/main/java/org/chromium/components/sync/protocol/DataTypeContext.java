/*
 * Defines a protobuf-lite message with three optional fields: an int id (field 1), a byte-string
 * context (field 2) and a long version (field 3). The protobuf runtime gets the message's schema,
 * builder, default instance and parser by calling dynamicMethod with a MethodToInvoke selector. A
 * single immutable DEFAULT_INSTANCE is built during class initialization and registered with the
 * runtime, and the parser is created lazily from that same instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class DataTypeContext extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Declared ahead of the static block, and static initializers run in textual order, so the
     * instance already exists when it is registered below.
     */
    private static final DataTypeContext DEFAULT_INSTANCE = new DataTypeContext();
    public static final int CONTEXT_FIELD_NUMBER = 2;
    public static final int DATA_TYPE_ID_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    /**
     * Presence bits for the optional fields; it is listed first in the message-info array so the
     * runtime can record which fields were set.
     */
    private int bitField0_;
    private ByteString context_;
    private int dataTypeId_;
    private long version_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DataTypeContext.class, DataTypeContext.DEFAULT_INSTANCE);
    }

    public DataTypeContext() {
        super();
        // Starts the bytes field as an empty ByteString instead of null, so reads never see null;
        // the int and long fields stay 0.
        this.context_ = ByteString.EMPTY;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DataTypeContext();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(DataTypeContext.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_, the names follow field-number order: dataTypeId_ is 1,
                // context_ is 2 and version_ is 3, matching the *_FIELD_NUMBER constants. Keep
                // this list in step with those constants when fields change.
                Object[] fields = new Object[]{"bitField0_", "dataTypeId_", "context_", "version_"};
                return newMessageInfo(DataTypeContext.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return DataTypeContext.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: once PARSER is published, the volatile read skips the
                // lock. The re-read inside the lock keeps two racing threads from each installing
                // their own parser.
                com.google.protobuf.Parser parser = DataTypeContext.PARSER;
                if(parser == null) {
                    synchronized(DataTypeContext.class) {
                        parser = DataTypeContext.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            DataTypeContext.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, so the message counts as initialized without any field check; the SET
                // case that follows stores nothing and returns null.
                return Byte.valueOf((byte) 1);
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
