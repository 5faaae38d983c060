/*
 * Lite protobuf message with ten fields: hexSsid_ and passphrase_ as ByteStrings, five enum-valued
 * options stored as ints, a proxy submessage, a repeated customDns_ list and a long timestamp. The
 * protobuf runtime uses dynamicMethod for every operation, and its schema array ties each enum
 * field to the verifier that judges parsed numbers. A default instance is built in a field
 * initializer and registered in the static block that follows.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WifiNetworkSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int AUTOMATICALLY_CONNECT_FIELD_NUMBER = 4;
    public static final int CUSTOM_DNS_FIELD_NUMBER = 8;
    /**
     * Declared above the static block, so it is already set when that block registers it.
     */
    private static final WifiNetworkSpecifics DEFAULT_INSTANCE = new WifiNetworkSpecifics();
    public static final int DNS_OPTION_FIELD_NUMBER = 10;
    public static final int HEX_SSID_FIELD_NUMBER = 1;
    public static final int IS_PREFERRED_FIELD_NUMBER = 5;
    public static final int LAST_CONNECTED_TIMESTAMP_FIELD_NUMBER = 9;
    public static final int METERED_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PASSPHRASE_FIELD_NUMBER = 3;
    public static final int PROXY_CONFIGURATION_FIELD_NUMBER = 7;
    public static final int SECURITY_TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the number of an AutomaticallyConnectOption value; like the other int option fields,
     * numbers read from input are checked by the verifier listed after it in the schema.
     */
    private int automaticallyConnect_;
    private int bitField0_;
    private int dnsOption_;
    private ByteString hexSsid_ = ByteString.EMPTY;
    private int isPreferred_;
    private long lastConnectedTimestamp_;
    private int metered_;
    private ProxySpecifics proxyConfiguration_;
    private int securityType_;
    /**
     * Instance initializers run in declaration order, so hexSsid_ already holds ByteString.EMPTY
     * and passphrase_ starts as that same empty value; ByteString is immutable, so the sharing
     * cannot carry changes from one field to the other.
     */
    private ByteString passphrase_ = hexSsid_;
    /**
     * Starts as the library's shared immutable empty list, which must be swapped for a mutable
     * copy before anything is added.
     */
    private com.google.protobuf.Internal.ProtobufList customDns_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WifiNetworkSpecifics.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new WifiNetworkSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                {
                    // Fields appear in field-number order 1 to 10, and each enum-valued int is
                    // followed directly by its verifier, for example securityType_ (field 2) and
                    // then the SecurityType verifier; dropping or moving a verifier shifts every
                    // later entry.
                    Object[] objects = {"bitField0_", "hexSsid_", "securityType_",
                            WifiConfigurationSpecifics$SecurityType.internalGetVerifier(), "passphrase_",
                            "automaticallyConnect_",
                            WifiConfigurationSpecifics$AutomaticallyConnectOption.internalGetVerifier(), "isPreferred_",
                            WifiConfigurationSpecifics$IsPreferredOption.internalGetVerifier(), "metered_",
                            WifiConfigurationSpecifics$MeteredOption.internalGetVerifier(), "proxyConfiguration_",
                            "customDns_", "lastConnectedTimestamp_", "dnsOption_",
                            WifiConfigurationSpecifics$DnsOption.internalGetVerifier()};
                    WifiNetworkSpecifics defaultInstance = DEFAULT_INSTANCE;
                    return newMessageInfo(defaultInstance,
                            "",
                            objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // Lazily creates the parser with double-checked locking.
                    com.google.protobuf.Parser parser = PARSER;
                    if (parser == null) {
                        com.google.protobuf.Parser localParser;
                        synchronized (WifiNetworkSpecifics.class) {
                            localParser = PARSER;
                            // Re-read under the lock, so only one parser is stored even when
                            // threads contend.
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
                throw new UnsupportedOperationException();
        }
    }
}
