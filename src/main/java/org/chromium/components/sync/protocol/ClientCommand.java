package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ClientCommand extends com.google.protobuf.GeneratedMessageLite {
    public ClientCommand() {
        customNudgeDelays_ = com.google.protobuf.ProtobufArrayList.EMPTY_LIST;
    }

    private int bitField0_;

    public static final int SET_SYNC_POLL_INTERVAL_FIELD_NUMBER = 1;
    private int setSyncPollInterval_;

    public static final int SET_SYNC_LONG_POLL_INTERVAL_FIELD_NUMBER = 2;
    private int setSyncLongPollInterval_;

    public static final int MAX_COMMIT_BATCH_SIZE_FIELD_NUMBER = 3;
    private int maxCommitBatchSize_;

    public static final int THROTTLE_DELAY_SECONDS_FIELD_NUMBER = 5;
    private int throttleDelaySeconds_;

    public static final int CLIENT_INVALIDATION_HINT_BUFFER_SIZE_FIELD_NUMBER = 6;
    private int clientInvalidationHintBufferSize_;

    public static final int GU_RETRY_DELAY_SECONDS_FIELD_NUMBER = 7;
    private int guRetryDelaySeconds_;

    public static final int CUSTOM_NUDGE_DELAYS_FIELD_NUMBER = 8;
    private com.google.protobuf.Internal.ProtobufList customNudgeDelays_;

    public static final int EXTENSION_TYPES_MAX_TOKENS_FIELD_NUMBER = 9;
    private int extensionTypesMaxTokens_;

    public static final int EXTENSION_TYPES_REFILL_INTERVAL_SECONDS_FIELD_NUMBER = 10;
    private int extensionTypesRefillIntervalSeconds_;

    public static final int EXTENSION_TYPES_DEPLETED_QUOTA_NUDGE_DELAY_SECONDS_FIELD_NUMBER = 11;
    private int extensionTypesDepletedQuotaNudgeDelaySeconds_;

    private static final ClientCommand DEFAULT_INSTANCE;
    static {
        ClientCommand defaultInstance = new ClientCommand();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ClientCommand.class, defaultInstance);
    }

    public static ClientCommand defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser PARSER;

    public final boolean hasSetSyncPollInterval() {
        return (this.bitField0_ & 0x00000001) != 0;
    }

    public final boolean hasMaxCommitBatchSize() {
        return (this.bitField0_ & 0x00000004) != 0;
    }

    // Answers the message runtime's requests for instances, builders, schema and parser.
    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.GeneratedMessageLite arg0) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ClientCommand();
            }
            case NEW_BUILDER: {
                return new org.chromium.components.sync.protocol.GenericMessageBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "setSyncPollInterval_",
                        "setSyncLongPollInterval_",
                        "maxCommitBatchSize_",
                        "throttleDelaySeconds_",
                        "clientInvalidationHintBufferSize_",
                        "guRetryDelaySeconds_",
                        "customNudgeDelays_",
                        org.chromium.components.sync.protocol.NudgeDelay.class,
                        "extensionTypesMaxTokens_",
                        "extensionTypesRefillIntervalSeconds_",
                        "extensionTypesDepletedQuotaNudgeDelaySeconds_",
                };
                String info = "";
                return new com.google.protobuf.RawMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ClientCommand.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public final int getSetSyncPollInterval() {
        return setSyncPollInterval_;
    }

    public final int getMaxCommitBatchSize() {
        return maxCommitBatchSize_;
    }
}
