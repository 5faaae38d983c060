package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

public final class ExtensionSetting extends com.google.protobuf.g0_2 {
    private static final ExtensionSetting DEFAULT_INSTANCE = new ExtensionSetting();
    public static final int EXTENSION_ID_FIELD_NUMBER = 1;
    public static final int KEY_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.k1_2 PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 3;
    private int bitField0_;
    private String extensionId_;
    private String key_;
    private String value_;

    static {
        com.google.protobuf.g0_2.l(ExtensionSetting.class, ExtensionSetting.DEFAULT_INSTANCE);
    }

    public ExtensionSetting() {
        super();
        this.extensionId_ = "";
        this.key_ = "";
        this.value_ = "";
    }

    @Override  // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, com.google.protobuf.g0_2 argument) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ExtensionSetting();
            }
            case NEW_BUILDER: {
                return new ExtensionSettingBuilder(ExtensionSetting.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"bitField0_", "extensionId_", "key_", "value_"};
                return new com.google.protobuf.o1_2(ExtensionSetting.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return ExtensionSetting.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.k1_2 parser = ExtensionSetting.PARSER;
                if(parser == null) {
                    synchronized(ExtensionSetting.class) {
                        parser = ExtensionSetting.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            ExtensionSetting.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

}
