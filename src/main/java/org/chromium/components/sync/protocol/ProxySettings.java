/*
 * Defines a protobuf-lite message that combines an enum proxy option, an autoconfiguration URL
 * string and a nested ProxyConfigSpecifics message. The static initializer registers one shared
 * default instance. dynamicMethod returns that default, creates empty instances and seeds builders
 * from it. It also returns a parser that is created once, under a lock, on the first request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ProxySettings extends GeneratedMessageLite {
    public static final int AUTOCONFIGURATION_URL_FIELD_NUMBER = 2;
    public static final int MANUAL_PROXY_CONFIGURATION_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PROXY_OPTION_FIELD_NUMBER = 1;
    private static final ProxySettings DEFAULT_INSTANCE;
    private int bitField0_;
    private String autoconfigurationUrl_;
    /**
     * The constructor leaves this nested message null, unlike the URL, which starts as an empty
     * string.
     */
    private ProxyConfigSpecifics manualProxyConfiguration_;
    private int proxyOption_;

    /**
     * proxyOption_ keeps Java's 0, so an unset option reads as enum number 0.
     */
    public ProxySettings() {
        autoconfigurationUrl_ = "";
    }

    static {
        ProxySettings settings = new ProxySettings();
        DEFAULT_INSTANCE  = settings;
        // The default instance must exist before it is registered, because the library returns
        // this same object for GET_DEFAULT_INSTANCE.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ProxySettings.class, settings);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProxySettings();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[5];
                objects[0] = "bitField0_";
                objects[1] = "proxyOption_";
                // The verifier follows proxyOption_ so the library can check parsed numbers
                // against WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.
                objects[2] = WifiConfigurationSpecifics$ProxyConfiguration$ProxyOption.internalGetVerifier();
                objects[3] = "autoconfigurationUrl_";
                objects[4] = "manualProxyConfiguration_";
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile field is read again inside the lock, so only the first caller to
                // get the lock builds the parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProxySettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance reports as initialized; nothing is checked.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
