/*
 * Defines a lite protobuf message with one bytes field, serverChips_. The protobuf runtime drives
 * it through dynamicMethod. The static block creates and registers the shared default instance
 * before any case can need it. Building, schema description and parsing all start from that
 * default.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class ServerChipsSpecifics extends GeneratedMessageLite {
    private static final ServerChipsSpecifics DEFAULT_INSTANCE;
    /**
     * Stays null until the first GET_PARSER call creates the parser lazily.
     */
    private static volatile Parser PARSER = null;
    public static final int SERVER_CHIPS_FIELD_NUMBER = 1;
    private int bitField0_;
    /**
     * Defaults to ByteString.EMPTY, so an unset field reads as zero bytes, not null.
     */
    private ByteString serverChips_ = ByteString.EMPTY;

    static {
        ServerChipsSpecifics serverChipsSpecifics = new ServerChipsSpecifics();
        DEFAULT_INSTANCE = serverChipsSpecifics;
        // Registration lets the runtime look up the default by class.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ServerChipsSpecifics.class, serverChipsSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ServerChipsSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "serverChips_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile field is read once without locking and
                // rechecked inside the lock, so at most one DefaultInstanceBasedParser is ever
                // published.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ServerChipsSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1, meaning initialized; SET_MEMOIZED_IS_INITIALIZED therefore returns
                // null without storing anything.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
