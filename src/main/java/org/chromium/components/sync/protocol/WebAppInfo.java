/*
 * Protobuf lite message describing a web app: manifest id, start URL, name, theme color, scope, a
 * repeated list of IconInfo messages and a last-used time in microseconds. The constructor gives
 * each instance an empty icon list. dynamicMethod answers the runtime's requests for instances,
 * ProtoBuilderStub builders, the field table and a shared, lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WebAppInfo extends com.google.protobuf.GeneratedMessageLite {
    public static final int ICON_INFOS_FIELD_NUMBER = 6;
    public static final int LAST_USED_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 7;
    public static final int MANIFEST_ID_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int SCOPE_FIELD_NUMBER = 5;
    public static final int START_URL_FIELD_NUMBER = 2;
    public static final int THEME_COLOR_FIELD_NUMBER = 4;
    private static final WebAppInfo DEFAULT_INSTANCE = new WebAppInfo();
    private int bitField0_;
    /**
     * Repeated field that starts as the runtime's empty list, not null, so readers can iterate it
     * without a null check.
     */
    private com.google.protobuf.Internal.ProtobufList iconInfos_;
    private long lastUsedTimeWindowsEpochMicros_;
    private int themeColor_;
    private String manifestId_ = "";
    private String startUrl_ = "";
    private String name_ = "";
    private String scope_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WebAppInfo.class, DEFAULT_INSTANCE);
    }

    public WebAppInfo() {
        // The runtime's shared empty list is immutable, so code that adds icons must swap in a
        // mutable list first.
        com.google.protobuf.Internal.ProtobufList emptyList = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.iconInfos_ = emptyList;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WebAppInfo();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Entries follow field numbers 1 to 7. IconInfo.class follows iconInfos_ so the
                // parser knows which message type each repeated element is.
                Object[] objects = {"bitField0_", "manifestId_", "startUrl_", "name_", "themeColor_", "scope_", "iconInfos_", IconInfo.class, "lastUsedTimeWindowsEpochMicros_"};
                WebAppInfo webAppInfo = DEFAULT_INSTANCE;
                return newMessageInfo(webAppInfo, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Created only once: a lock-free volatile read when the parser already exists,
                // otherwise a locked recheck before building it from DEFAULT_INSTANCE.
                com.google.protobuf.Parser old = PARSER;
                if (old == null) {
                    synchronized (WebAppInfo.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
