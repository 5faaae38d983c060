/*
 * Defines a lite protobuf message that carries a collaboration id string and a last-updated time
 * in milliseconds. The protobuf runtime drives the class through the single dynamicMethod
 * dispatcher. The static initializer builds and registers one shared default instance before any
 * dispatch can run. The builder, schema and parser cases all use that instance as their template.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class CollaborationMetadataSpecifics extends GeneratedMessageLite {
    private static final CollaborationMetadataSpecifics DEFAULT_INSTANCE;
    public static final int COLLABORATION_ID_FIELD_NUMBER = 1;
    public static final int LAST_UPDATED_TIMESTAMP_MILLIS_SINCE_UNIX_EPOCH_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    /**
     * Presence bits for the fields; it is named first in the field array given to newMessageInfo.
     */
    private int bitField0_;
    private long lastUpdatedTimestampMillisSinceUnixEpoch_;
    /**
     * Starts as the empty string, not null, so an unset id reads as "".
     */
    private String collaborationId_ = "";

    static {
        CollaborationMetadataSpecifics collaborationMetadataSpecifics = new CollaborationMetadataSpecifics();
        DEFAULT_INSTANCE = collaborationMetadataSpecifics;
        // This comes after the assignment, so the object the runtime finds by class is the same
        // one the GET_DEFAULT_INSTANCE case returns.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CollaborationMetadataSpecifics.class, collaborationMetadataSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CollaborationMetadataSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "collaborationId_", "lastUpdatedTimestampMillisSinceUnixEpoch_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER: a fast read outside the lock,
                // then a recheck inside it, so concurrent first calls create at most one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CollaborationMetadataSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            case GET_MEMOIZED_IS_INITIALIZED:
                // Always answers 1, meaning initialized, so the SET case has nothing to store and
                // returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any operation not listed above is rejected rather than ignored.
                throw new UnsupportedOperationException();
        }
    }
}
