package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class HistoryDeleteDirectivesState extends g0_2 {

    private static final HistoryDeleteDirectivesState DEFAULT_INSTANCE =
            new HistoryDeleteDirectivesState();
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER;
    private int bitField0_;
    private boolean enabled_;

    static {
        g0_2.l(HistoryDeleteDirectivesState.class, DEFAULT_INSTANCE);
    }

    public HistoryDeleteDirectivesState() {
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, g0_2 message) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HistoryDeleteDirectivesState();
            case NEW_BUILDER:
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = new Object[] {"bitField0_", "enabled_"};
                String str =
                        "";
                return new o1_2(DEFAULT_INSTANCE, str, objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily create the parser with double-checked locking.
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (HistoryDeleteDirectivesState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
