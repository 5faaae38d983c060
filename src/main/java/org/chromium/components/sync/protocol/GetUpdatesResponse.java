package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.n1_2;
import com.google.protobuf.o0_2;
import com.google.protobuf.o1_2;

public final class GetUpdatesResponse extends g0_2 {
    private static final GetUpdatesResponse DEFAULT_INSTANCE;
    public static final int CHANGES_REMAINING_FIELD_NUMBER = 4;
    public static final int CONTEXT_MUTATIONS_FIELD_NUMBER = 7;
    public static final int ENCRYPTION_KEYS_FIELD_NUMBER = 6;
    public static final int ENTRIES_FIELD_NUMBER = 1;
    public static final int NEW_PROGRESS_MARKER_FIELD_NUMBER = 5;
    private static volatile k1_2 PARSER;
    private int bitField0_;
    private long changesRemaining_;
    private o0_2 contextMutations_;
    private o0_2 encryptionKeys_;
    private o0_2 entries_;
    private o0_2 newProgressMarker_;

    static {
        GetUpdatesResponse tempMessage = new GetUpdatesResponse();
        DEFAULT_INSTANCE = tempMessage;
        g0_2.l(GetUpdatesResponse.class, tempMessage);
    }

    public GetUpdatesResponse() {
        super();
        this.entries_ = n1_2.d;
        this.newProgressMarker_ = this.entries_;
        this.encryptionKeys_ = this.entries_;
        this.contextMutations_ = this.entries_;
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                GetUpdatesResponse tempMessage = new GetUpdatesResponse();
                return tempMessage;
            }
            case NEW_BUILDER: {
                GetUpdatesResponse tempMessage2 = DEFAULT_INSTANCE;
                return new PasswordReuseEventBuilder(tempMessage2);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] tempInfoObjects = {"bitField0_", "entries_", SyncEntityData.class, "changesRemaining_", "newProgressMarker_", DataTypeProgressMarker.class, "encryptionKeys_", "contextMutations_", DataTypeContext.class};
                GetUpdatesResponse tempMessage3 = DEFAULT_INSTANCE;
                o1_2 tempInfo = new o1_2(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                GetUpdatesResponse tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                k1_2 tempParser = GetUpdatesResponse.PARSER;
                if (tempParser == null) {
                    synchronized (GetUpdatesResponse.class) {
                        tempParser = GetUpdatesResponse.PARSER;
                        if (tempParser == null) {
                            tempParser = new f0_2();
                            GetUpdatesResponse.PARSER = tempParser;
                        }
                    }
                }

                return tempParser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf(((byte)1));
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }

        throw new UnsupportedOperationException();
    }

    public static GetUpdatesResponse getDefaultInstance() {
        return GetUpdatesResponse.DEFAULT_INSTANCE;
    }

    public final long getChangesRemaining() {
        return this.changesRemaining_;
    }

    public final o0_2 getEntries() {
        return this.entries_;
    }

    public final o0_2 getNewProgressMarker() {
        return this.newProgressMarker_;
    }

    public final boolean hasChangesRemaining() {
        return (this.bitField0_ & 1) != 0;
    }
}
