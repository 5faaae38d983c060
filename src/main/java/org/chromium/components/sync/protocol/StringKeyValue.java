/*
 * Defines a protobuf-lite message holding an optional key string and an optional value string,
 * both defaulting to empty. The static setters write a field and mark its presence bit, newBuilder
 * obtains a builder from the registered default instance, and dynamicMethod serves the runtime's
 * requests for instances, builders, field layout and a lazily created shared parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class StringKeyValue extends com.google.protobuf.GeneratedMessageLite {
    private static final StringKeyValue DEFAULT_INSTANCE;
    public static final int KEY_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 2;
    /**
     * Bit 1 marks key_ as set and bit 2 marks value_; for example calling setKey and then setValue
     * on a fresh message leaves this at 3.
     */
    private int bitField0_;
    private String key_ = "";
    private String value_ = "";

    static {
        StringKeyValue stringKeyValue = new StringKeyValue();
        DEFAULT_INSTANCE = stringKeyValue;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(StringKeyValue.class, stringKeyValue);
    }

    public static void setKey(StringKeyValue stringKeyValue, String str) {
        // Throws NullPointerException for a null string before any state changes, so a presence
        // bit is never set alongside a null field.
        str.getClass();
        stringKeyValue.bitField0_ |= 1;
        stringKeyValue.key_ = str;
    }

    public static void setValue(StringKeyValue stringKeyValue, String str) {
        // Same null guard as setKey, run before bit 2 is set so a rejected call leaves the message
        // unchanged.
        str.getClass();
        stringKeyValue.bitField0_ |= 2;
        stringKeyValue.value_ = str;
    }

    public static StringKeyValueBuilder newBuilder() {
        // The cast holds because the NEW_BUILDER case in dynamicMethod returns a
        // StringKeyValueBuilder.
        return (StringKeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke generatedMessageLite$MethodToInvoke, Object message, Object unusedArg) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StringKeyValue();
            case NEW_BUILDER:
                return new StringKeyValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "key_", "value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER makes every caller share one
                // parser, with the re-read under the class lock preventing a second one.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StringKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance counts as initialized because neither field is required.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getKey() {
        // Returns the empty default when no key was set; whether it was set is recorded only in
        // bitField0_.
        return this.key_;
    }

    public final String getValue() {
        return this.value_;
    }
}
