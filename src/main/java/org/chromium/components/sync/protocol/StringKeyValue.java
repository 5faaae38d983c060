package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class StringKeyValue extends g0_2 {
    private static final StringKeyValue DEFAULT_INSTANCE;
    public static final int KEY_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 2;
    private int bitField0_;
    private String key_ = "";
    private String value_ = "";

    static {
        StringKeyValue stringKeyValue = new StringKeyValue();
        DEFAULT_INSTANCE = stringKeyValue;
        g0_2.l(StringKeyValue.class, stringKeyValue);
    }

    public static void setKey(StringKeyValue stringKeyValue, String str) {
        str.getClass();
        stringKeyValue.bitField0_ |= 1;
        stringKeyValue.key_ = str;
    }

    public static void setValue(StringKeyValue stringKeyValue, String str) {
        str.getClass();
        stringKeyValue.bitField0_ |= 2;
        stringKeyValue.value_ = str;
    }

    public static StringKeyValueBuilder newBuilder() {
        return (StringKeyValueBuilder) DEFAULT_INSTANCE.c();
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke, g0_2 message) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StringKeyValue();
            case NEW_BUILDER:
                return new StringKeyValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "key_", "value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (StringKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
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

    public final String getKey() {
        return this.key_;
    }

    public final String getValue() {
        return this.value_;
    }
}
