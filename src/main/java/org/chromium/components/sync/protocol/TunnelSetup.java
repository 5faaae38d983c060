/*
 * Defines a protobuf-lite message with two int fields and four byte-string fields. The constructor
 * sets every byte string to ByteString.EMPTY, so no instance, including the default one, holds
 * null bytes. dynamicMethod serves the runtime's requests for instances, a builder wrapper, the
 * field layout, the default instance and a parser. The static block builds and registers the
 * default instance through that same constructor.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class TunnelSetup extends GeneratedMessageLite {
    private static final TunnelSetup DEFAULT_INSTANCE;
    public static final int CONTACT_ID_FIELD_NUMBER = 2;
    public static final int GOOGLE_CREDENTIAL_ID_FIELD_NUMBER = 6;
    public static final int ID_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    public static final int PEER_PUBLIC_KEY_X962_FIELD_NUMBER = 5;
    public static final int SECRET_FIELD_NUMBER = 3;
    public static final int TUNNEL_SERVER_DOMAIN_FIELD_NUMBER = 1;
    /**
     * Presence bits for the singular fields, reached by the runtime through the layout list.
     */
    private int bitField0_;
    private ByteString contactId_;
    private ByteString googleCredentialId_;
    private int id_;
    private ByteString peerPublicKeyX962_;
    private ByteString secret_;
    private int tunnelServerDomain_;

    public TunnelSetup() {
        // All four fields share the one immutable EMPTY value, so no per-instance allocation is
        // needed.
        ByteString byteString = ByteString.EMPTY;
        this.contactId_ = byteString;
        this.secret_ = byteString;
        this.peerPublicKeyX962_ = byteString;
        this.googleCredentialId_ = byteString;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TunnelSetup();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After the presence word, the entries follow field numbers 1 to 6 in order,
                // giving each slot the position of its wire field.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "tunnelServerDomain_", "contactId_", "secret_", "", "peerPublicKeyX962_", "googleCredentialId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // The first check avoids locking on every call once the parser exists. The second
                // check, under the class lock, keeps two racing threads from each installing a
                // parser.
                if (parser == null) {
                    synchronized (TunnelSetup.class) {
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
                // Every instance is reported as initialized, so the SET request has nothing to
                // record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Requests other than the seven listed throw UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Built with the public constructor, so the default instance also carries the empty byte
        // strings.
        TunnelSetup defaultInstance = new TunnelSetup();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TunnelSetup.class, defaultInstance);
    }
}
