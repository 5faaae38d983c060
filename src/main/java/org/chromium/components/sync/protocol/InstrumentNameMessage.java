package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class InstrumentNameMessage extends g0_2 {
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 1;
    public static final int LENGTH_FIELD_NUMBER = 4;
    private static final InstrumentNameMessage DEFAULT_INSTANCE;
    public static final int NICKNAME_FIELD_NUMBER = 5;
    private static volatile k1_2 PARSER = null;
    public static final int PREFIX_FIELD_NUMBER = 2;
    public static final int SUFFIX_FIELD_NUMBER = 3;
    private int bitField0_;
    private int length_;
    private String instrumentId_ = "";
    private String prefix_ = "";
    private String suffix_ = "";
    private String nickname_ = "";

    static {
        InstrumentNameMessage instrumentNameMessage = new InstrumentNameMessage();
        DEFAULT_INSTANCE = instrumentNameMessage;
        g0_2.l(InstrumentNameMessage.class, instrumentNameMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InstrumentNameMessage();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "instrumentId_", "prefix_", "suffix_", "length_", "nickname_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                k1_2 result = parser;
                if (parser == null) {
                    synchronized (InstrumentNameMessage.class) {
                        k1_2 current = PARSER;
                        result = current;
                        if (current == null) {
                            f0_2 newParser = new f0_2();
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
