/*
 * Defines a protobuf-lite message holding a shared tab group GUID string (field 1) and a long
 * last-seen timestamp (field 2). The protobuf runtime calls dynamicMethod to get new instances, a
 * ProtoBuilderWrapper builder, field metadata, the default instance and a parser built only once.
 * The static block creates and registers the default instance before any of these requests, and
 * builders and the parser are both made from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SharedTabGroupInfo extends com.google.protobuf.GeneratedMessageLite {
    public static final int LAST_SEEN_TIMESTAMP_WINDOWS_EPOCH_FIELD_NUMBER = 2;
    private static final SharedTabGroupInfo DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SHARED_TAB_GROUP_GUID_FIELD_NUMBER = 1;
    private int bitField0_;
    /**
     * Starts at 0 until a value is assigned.
     */
    private long lastSeenTimestampWindowsEpoch_;
    private String sharedTabGroupGuid_;

    static {
        SharedTabGroupInfo defaultInstance = new SharedTabGroupInfo();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(SharedTabGroupInfo.class, defaultInstance);
    }

    public SharedTabGroupInfo() {
        // Starting the GUID as an empty string keeps the field non-null on every new instance.
        this.sharedTabGroupGuid_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SharedTabGroupInfo();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(SharedTabGroupInfo.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first, then sharedTabGroupGuid_ (1) and
                // lastSeenTimestampWindowsEpoch_ (2), in field-number order.
                Object[] arr = new Object[]{"bitField0_", "sharedTabGroupGuid_", "lastSeenTimestampWindowsEpoch_"};
                return newMessageInfo(SharedTabGroupInfo.DEFAULT_INSTANCE, "", arr);
            case GET_DEFAULT_INSTANCE:
                return SharedTabGroupInfo.DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = SharedTabGroupInfo.PARSER;
                if (parser == null) {
                    synchronized (SharedTabGroupInfo.class) {
                        // The repeated read inside the lock makes a thread that lost the race
                        // reuse the parser the winner stored.
                        parser = SharedTabGroupInfo.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            SharedTabGroupInfo.PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1 unconditionally, so the message always counts as initialized.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
