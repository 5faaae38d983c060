package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class EmptyMessage2 extends g0_2 {
    private static final EmptyMessage2 DEFAULT_INSTANCE;
    private static volatile k1_2 PARSER;

    static {
        EmptyMessage2 defaultInstance = new EmptyMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        l(EmptyMessage2.class, defaultInstance);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 argument) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EmptyMessage2();
            case NEW_BUILDER:
                return new GenericMessageBuilder(EmptyMessage2.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(EmptyMessage2.DEFAULT_INSTANCE, "", null);
            case GET_DEFAULT_INSTANCE:
                return EmptyMessage2.DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily creates the parser with double-checked locking.
                com.google.protobuf.k1_2 parser = EmptyMessage2.PARSER;
                if (parser == null) {
                    synchronized (EmptyMessage2.class) {
                        parser = EmptyMessage2.PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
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
