/*
 * Lite protobuf message wrapping a single ExtensionSetting submessage as field 1. The runtime
 * calls dynamicMethod to create instances, get a builder, build the schema from the named fields,
 * and fetch the registered default instance or the lazily created parser. The static initializer
 * must register the default instance before any builder or parser can use it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ExtensionSettingSpecifics extends com.google.protobuf.GeneratedMessageLite {
    private static final ExtensionSettingSpecifics DEFAULT_INSTANCE;
    public static final int EXTENSION_SETTING_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    /**
     * Starts as null; nothing in this file assigns it.
     */
    private ExtensionSetting extensionSetting_;

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ExtensionSettingSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    // Order and spelling must match the fields declared above, because the runtime
                    // looks them up by name.
                    Object[] objects = {"bitField0_", "extensionSetting_"};
                    ExtensionSettingSpecifics defaultInstance = DEFAULT_INSTANCE;
                    return newMessageInfo(defaultInstance,
                            "", objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.Parser parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.Parser localParser;
                        synchronized (ExtensionSettingSpecifics.class) {
                            localParser = PARSER;
                            // This second null check inside the lock keeps a single parser even
                            // when several threads arrive here at once.
                            if (localParser == null) {
                                localParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
                // Any request other than the seven cases handled above fails here.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // The instance is stored before registration, so DEFAULT_INSTANCE is already non-null when
        // the runtime first asks for it.
        ExtensionSettingSpecifics defaultInstance = new ExtensionSettingSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtensionSettingSpecifics.class, defaultInstance);
    }
}
