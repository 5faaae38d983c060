package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.f0_2;

public final class CommitEntryResponse extends GeneratedMessageLite {
    private static final CommitEntryResponse DEFAULT_INSTANCE;
    public static final int DATATYPE_SPECIFIC_ERROR_FIELD_NUMBER = 11;
    public static final int ERROR_MESSAGE_FIELD_NUMBER = 9;
    public static final int ID_STRING_FIELD_NUMBER = 3;
    public static final int MTIME_FIELD_NUMBER = 10;
    private static volatile Parser PARSER;
    public static final int RESPONSE_TYPE_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 6;
    private int bitField0_;
    private DataTypeError datatypeSpecificError_;
    private long mtime_;
    private byte memoizedIsInitialized = 2;
    private int responseType_ = 1;
    private String idString_ = "";
    private long version_;
    private String errorMessage_ = "";

    static {
        CommitEntryResponse defaultInstance = new CommitEntryResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(CommitEntryResponse.class, defaultInstance);
    }

    public final String getErrorMessage() {
        return this.errorMessage_;
    }

    public final String getIdString() {
        return this.idString_;
    }

    public final long getMtime() {
        return this.mtime_;
    }

    public final CommitResponse$ResponseType getResponseType() {
        CommitResponse$ResponseType forNumber = CommitResponse$ResponseType.forNumber(this.responseType_);
        return forNumber == null ? CommitResponse$ResponseType.SUCCESS : forNumber;
    }

    public final long getVersion() {
        return this.version_;
    }

    public final boolean hasIdString() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasMtime() {
        return (this.bitField0_ & 16) != 0;
    }

    public final boolean hasVersion() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke action, GeneratedMessageLite argument) {
        Parser parser;
        switch (action) {
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "responseType_", CommitResponse$ResponseType.internalGetVerifier(), "idString_", "version_", "errorMessage_", "mtime_", "datatypeSpecificError_"});
            case NEW_MUTABLE_INSTANCE:
                return new CommitEntryResponse();
            case NEW_BUILDER:
                return new GenericMessageBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (CommitEntryResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf(this.memoizedIsInitialized);
            case SET_MEMOIZED_IS_INITIALIZED:
                this.memoizedIsInitialized = (byte) (argument == null ? 0 : 1);
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
