package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class DateFirstDetectionSpecifics extends com.google.protobuf.g0_2 {
    public static final int DATE_FIRST_DETECTION_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 1;
    private static final DateFirstDetectionSpecifics DEFAULT_INSTANCE;
    public static final int IS_MUTED_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int TRIGGER_NOTIFICATION_FROM_BACKEND_ON_DETECTION_FIELD_NUMBER = 3;
    private int bitField0_;
    private long dateFirstDetectionWindowsEpochMicros_;
    private boolean isMuted_;
    private boolean triggerNotificationFromBackendOnDetection_;

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DateFirstDetectionSpecifics();
            case NEW_BUILDER:
                return new SharedMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = {"bitField0_", "dateFirstDetectionWindowsEpochMicros_", "isMuted_",
                            "triggerNotificationFromBackendOnDetection_"};
                    DateFirstDetectionSpecifics defaultInstance = DEFAULT_INSTANCE;
                    return new com.google.protobuf.o1_2(defaultInstance,
                            "",
                            objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.k1_2 parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.k1_2 localParser;
                        synchronized (DateFirstDetectionSpecifics.class) {
                            localParser = PARSER;
                            if (localParser == null) {
                                localParser = new com.google.protobuf.f0_2();
                                PARSER = localParser;
                            }
                        }
                        return localParser;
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

    static {
        DateFirstDetectionSpecifics defaultInstance = new DateFirstDetectionSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.g0_2.l(DateFirstDetectionSpecifics.class, defaultInstance);
    }
}
