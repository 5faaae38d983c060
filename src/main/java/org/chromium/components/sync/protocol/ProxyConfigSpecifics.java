/*
 * Describes proxy settings as a protobuf-lite message: a URL and port pair each for HTTP, secure
 * HTTP and SOCKS, plus a repeated list of excluded domains. dynamicMethod hands the runtime new
 * instances, a builder wrapper, the layout built from the field names, the default instance and a
 * once-built parser. The static block registers the default instance that these requests rely on.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class ProxyConfigSpecifics extends GeneratedMessageLite {
    public static final int EXCLUDED_DOMAINS_FIELD_NUMBER = 7;
    public static final int HTTP_PROXY_PORT_FIELD_NUMBER = 2;
    public static final int HTTP_PROXY_URL_FIELD_NUMBER = 1;
    private static final ProxyConfigSpecifics DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int SECURE_HTTP_PROXY_PORT_FIELD_NUMBER = 4;
    public static final int SECURE_HTTP_PROXY_URL_FIELD_NUMBER = 3;
    public static final int SOCKS_HOST_PORT_FIELD_NUMBER = 6;
    public static final int SOCKS_HOST_URL_FIELD_NUMBER = 5;
    /**
     * Presence bits for the singular URL and port fields, looked up by the name given in the
     * layout list.
     */
    private int bitField0_;
    /**
     * Starts as the shared empty list, so an instance with no excluded domains never holds null
     * here.
     */
    private Internal.ProtobufList excludedDomains_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private int httpProxyPort_;
    /**
     * Each string field starts non-null, so a fresh instance and the default instance both hold
     * empty text rather than null.
     */
    private String httpProxyUrl_ = "";
    private int secureHttpProxyPort_;
    private String secureHttpProxyUrl_ = "";
    private int socksHostPort_;
    private String socksHostUrl_ = "";

    public ProxyConfigSpecifics() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProxyConfigSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After the presence word, the names follow the FIELD_NUMBER constants 1 through 7
                // in order: each URL comes before its port, and the excluded domains come last.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "httpProxyUrl_", "httpProxyPort_", "secureHttpProxyUrl_", "secureHttpProxyPort_", "socksHostUrl_", "socksHostPort_", "excludedDomains_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // Lazy, thread-aware parser creation: the lock is taken only while PARSER is still
                // null, and the value is rechecked inside so just one parser is ever published.
                if (parser == null) {
                    synchronized (ProxyConfigSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            parser = newParser;
                            PARSER = newParser;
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

    static {
        // The default instance must be registered before parsing or building can begin, because
        // those requests copy from it.
        ProxyConfigSpecifics defaultInstance = new ProxyConfigSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ProxyConfigSpecifics.class, defaultInstance);
    }
}
