/*
 * A protobuf-lite message that pairs a unique display name with a value, a creation time and a
 * hide flag, with presence bits kept in bitField0_. The lite runtime works with it through
 * dynamicMethod, which supplies fresh instances, a builder, the field layout, the shared default
 * instance and a parser built on first use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NamedValueEntry extends com.google.protobuf.GeneratedMessageLite {
    public static final int DATE_CREATED_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 3;
    public static final int HIDE_BY_DEFAULT_FIELD_NUMBER = 4;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int UNIQUE_DISPLAY_NAME_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final NamedValueEntry DEFAULT_INSTANCE;
    /**
     * Presence bits for the fields; it heads the field-name list given to newMessageInfo.
     */
    private int bitField0_;
    private long dateCreatedWindowsEpochMicros_;
    private boolean hideByDefault_;
    /**
     * String fields start empty, so an unset field reads as "" rather than null.
     */
    private String uniqueDisplayName_ = "";
    private String value_ = "";

    static {
        NamedValueEntry namedValueEntry = new NamedValueEntry();
        DEFAULT_INSTANCE = namedValueEntry;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(NamedValueEntry.class, namedValueEntry);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NamedValueEntry();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The runtime binds these names to the declared fields by name, so each entry must
                // match a field exactly.
                Object[] fieldNames = {"bitField0_", "uniqueDisplayName_", "value_",
                                       "dateCreatedWindowsEpochMicros_", "hideByDefault_"};
                NamedValueEntry defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "",
                                                           fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // PARSER is volatile and read once into a local; the lock and second read make
                // concurrent first callers share one parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    com.google.protobuf.Parser newParser;
                    synchronized (NamedValueEntry.class) {
                        newParser = PARSER;
                        if (newParser == null) {
                            newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                        }
                    }
                    return newParser;
                } else {
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, meaning initialized, for every instance, and the SET case below
                // stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
