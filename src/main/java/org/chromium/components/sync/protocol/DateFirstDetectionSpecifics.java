/*
 * Lite protobuf message holding a long microsecond count and two boolean flags under field numbers
 * 1 to 3. The protobuf runtime drives it only through dynamicMethod, which hands out new
 * instances, a builder, the field schema, the shared default instance and the parser. The static
 * initializer creates and registers the default instance, which builders and the parser start
 * from.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class DateFirstDetectionSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int DATE_FIRST_DETECTION_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 1;
    private static final DateFirstDetectionSpecifics DEFAULT_INSTANCE;
    public static final int IS_MUTED_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int TRIGGER_NOTIFICATION_FROM_BACKEND_ON_DETECTION_FIELD_NUMBER = 3;
    private int bitField0_;
    /**
     * Field 1; it reads 0 until set, since long fields start at zero.
     */
    private long dateFirstDetectionWindowsEpochMicros_;
    private boolean isMuted_;
    private boolean triggerNotificationFromBackendOnDetection_;

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DateFirstDetectionSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    // These names must equal the declared field names and stay in field-number
                    // order after bitField0_, because the runtime resolves them by name; renaming
                    // a field without updating this array breaks schema building.
                    Object[] objects = {"bitField0_", "dateFirstDetectionWindowsEpochMicros_", "isMuted_",
                            "triggerNotificationFromBackendOnDetection_"};
                    DateFirstDetectionSpecifics defaultInstance = DEFAULT_INSTANCE;
                    return newMessageInfo(defaultInstance,
                            "",
                            objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.Parser parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.Parser localParser;
                        synchronized (DateFirstDetectionSpecifics.class) {
                            localParser = PARSER;
                            // The second check, made under the class lock, ensures that two
                            // threads racing past the first null test still create only one
                            // parser; the volatile field makes the stored parser visible to later
                            // unlocked reads.
                            if (localParser == null) {
                                localParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = localParser;
                            }
                        }
                        return localParser;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Initialization is reported as complete (1) in every case, and the matching set
                // request stores nothing.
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
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DateFirstDetectionSpecifics.class, defaultInstance);
    }
}
