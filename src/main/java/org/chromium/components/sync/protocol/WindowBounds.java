package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class WindowBounds extends g0_2 {
    public static final int HEIGHT_FIELD_NUMBER = 4;
    public static final int LEFT_FIELD_NUMBER = 2;
    private static volatile k1_2 PARSER;
    public static final int TOP_FIELD_NUMBER = 1;
    public static final int WIDTH_FIELD_NUMBER = 3;
    private static final WindowBounds DEFAULT_INSTANCE = new WindowBounds();
    private int bitField0_;
    private int height_;
    private int left_;
    private int top_;
    private int width_;

    static {
        g0_2.l(WindowBounds.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WindowBounds();
            case NEW_BUILDER:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"bitField0_", "top_", "left_", "width_", "height_"};
                WindowBounds defaultInstance = DEFAULT_INSTANCE;
                return new o1_2(defaultInstance, "", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 parser = PARSER;
                if (parser == null) {
                    k1_2 created;
                    synchronized (WindowBounds.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new f0_2();
                            PARSER = created;
                        }
                    }
                    return created;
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
}
