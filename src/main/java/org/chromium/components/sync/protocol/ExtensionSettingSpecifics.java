package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ExtensionSettingSpecifics extends com.google.protobuf.g0_2 {
    private static final ExtensionSettingSpecifics DEFAULT_INSTANCE;
    public static final int EXTENSION_SETTING_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.k1_2 PARSER;
    private int bitField0_;
    private ExtensionSetting extensionSetting_;

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke invoke, com.google.protobuf.g0_2 message) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ExtensionSettingSpecifics();
            case NEW_BUILDER:
                return new ExtensionSettingSpecificsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = {"bitField0_", "extensionSetting_"};
                    ExtensionSettingSpecifics defaultInstance = DEFAULT_INSTANCE;
                    return new com.google.protobuf.o1_2(defaultInstance,
                            "", objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.k1_2 parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.k1_2 localParser;
                        synchronized (ExtensionSettingSpecifics.class) {
                            localParser = PARSER;
                            if (localParser == null) {
                                localParser = new com.google.protobuf.f0_2();
                                PARSER = localParser;
                            }
                        }
                        return localParser;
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

    static {
        ExtensionSettingSpecifics defaultInstance = new ExtensionSettingSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.g0_2.l(ExtensionSettingSpecifics.class, defaultInstance);
    }
}
