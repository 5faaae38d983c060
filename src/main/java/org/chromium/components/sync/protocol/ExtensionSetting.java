/*
 * Defines a protobuf-lite message with three optional string fields: an id (field 1), a key (field
 * 2) and a value (field 3). The runtime drives it through dynamicMethod, which returns new
 * instances, a builder seeded from the registered default instance, the field schema and a lazily
 * created parser that is shared by all callers.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ExtensionSetting extends com.google.protobuf.GeneratedMessageLite {
    private static final ExtensionSetting DEFAULT_INSTANCE = new ExtensionSetting();
    public static final int EXTENSION_ID_FIELD_NUMBER = 1;
    public static final int KEY_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 3;
    /**
     * Presence bits for the three optional strings; empty and unset are told apart here, not by
     * the string contents.
     */
    private int bitField0_;
    private String extensionId_;
    private String key_;
    private String value_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtensionSetting.class, ExtensionSetting.DEFAULT_INSTANCE);
    }

    public ExtensionSetting() {
        super();
        // All three strings start non-null, so reads on a fresh or default message get an empty
        // string.
        this.extensionId_ = "";
        this.key_ = "";
        this.value_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ExtensionSetting();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(ExtensionSetting.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_, the names follow field-number order: extensionId_ is 1, key_
                // is 2 and value_ is 3. Reordering them would no longer match the *_FIELD_NUMBER
                // constants.
                Object[] fields = new Object[]{"bitField0_", "extensionId_", "key_", "value_"};
                return newMessageInfo(ExtensionSetting.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return ExtensionSetting.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile field plus a re-check under the class lock means the parser is
                // created at most once, and later calls return it without locking.
                com.google.protobuf.Parser parser = ExtensionSetting.PARSER;
                if(parser == null) {
                    synchronized(ExtensionSetting.class) {
                        parser = ExtensionSetting.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ExtensionSetting.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, meaning the message is considered initialized without checking its
                // fields; the SET case below keeps nothing.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any other selector throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }
        }
    }

}
