package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class NamedValueEntry extends com.google.protobuf.g0_2 {
    public static final int DATE_CREATED_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 3;
    public static final int HIDE_BY_DEFAULT_FIELD_NUMBER = 4;
    private static volatile com.google.protobuf.k1_2 PARSER;
    public static final int UNIQUE_DISPLAY_NAME_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final NamedValueEntry DEFAULT_INSTANCE;
    private int bitField0_;
    private long dateCreatedWindowsEpochMicros_;
    private boolean hideByDefault_;
    private String uniqueDisplayName_ = "";
    private String value_ = "";

    static {
        NamedValueEntry namedValueEntry = new NamedValueEntry();
        DEFAULT_INSTANCE = namedValueEntry;
        com.google.protobuf.g0_2.l(NamedValueEntry.class, namedValueEntry);
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method,
                          com.google.protobuf.g0_2 arg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NamedValueEntry();
            case NEW_BUILDER:
                return new EmailAddressBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] fieldNames = {"bitField0_", "uniqueDisplayName_", "value_",
                                       "dateCreatedWindowsEpochMicros_", "hideByDefault_"};
                NamedValueEntry defaultInstance = DEFAULT_INSTANCE;
                return new com.google.protobuf.o1_2(defaultInstance, "",
                                                           fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.k1_2 parser = PARSER;
                if (parser == null) {
                    com.google.protobuf.k1_2 newParser;
                    synchronized (NamedValueEntry.class) {
                        newParser = PARSER;
                        if (newParser == null) {
                            newParser = new com.google.protobuf.f0_2();
                            PARSER = newParser;
                        }
                    }
                    return newParser;
                } else {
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
}
