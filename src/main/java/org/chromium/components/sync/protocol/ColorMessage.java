package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class ColorMessage extends g0_2 {
    public static final int COLOR_FIELD_NUMBER = 1;
    private static final ColorMessage DEFAULT_INSTANCE;
    private static volatile k1_2 PARSER;
    private int bitField0_;
    private int color_;

    static {
        ColorMessage colorMessage = new ColorMessage();
        DEFAULT_INSTANCE = colorMessage;
        g0_2.l(ColorMessage.class, colorMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ColorMessage();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "color_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                k1_2 result = parser;
                if (parser == null) {
                    synchronized (ColorMessage.class) {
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
