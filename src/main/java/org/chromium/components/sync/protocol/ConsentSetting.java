package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class ConsentSetting extends g0_2 {
    private static final ConsentSetting DEFAULT_INSTANCE;
    private static volatile k1_2 PARSER = null;
    public static final int SETTING_TYPE_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 2;
    public static final int UI_AUDIT_KEY_FIELD_NUMBER = 1;
    private int bitField0_;
    private int settingType_;
    private int status_;
    private ByteString uiAuditKey_ = ByteString.EMPTY;

    static {
        ConsentSetting consentSetting = new ConsentSetting();
        DEFAULT_INSTANCE = consentSetting;
        g0_2.l(ConsentSetting.class, consentSetting);
    }

    @Override
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentSetting();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "",
                        new Object[]{"bitField0_", "uiAuditKey_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier(), "settingType_", UserConsentTypes$AssistantActivityControlConsent$SettingType.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConsentSetting.class) {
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
