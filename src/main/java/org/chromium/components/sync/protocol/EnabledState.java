/*
 * A protobuf-lite message holding one boolean beside a presence word. It has no accessors of its
 * own, so the generated-message runtime reads and writes it, finding fields by the names that
 * dynamicMethod lists in the message info. Class loading builds one shared default instance and
 * registers it, and both the parser and the builder returned later are made from that instance.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class EnabledState extends com.google.protobuf.GeneratedMessageLite {
    public EnabledState() {
    }

    private int bitField0_;

    public static final int ENABLED_FIELD_NUMBER = 1;
    private boolean enabled_;

    private static final EnabledState DEFAULT_INSTANCE;
    static {
        EnabledState defaultInstance = new EnabledState();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the runtime find the default instance by class. It runs once, during
        // class initialisation, and only after DEFAULT_INSTANCE has been assigned, so a lookup
        // never sees a null default.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(EnabledState.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser PARSER;

    // Answers the message runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new EnabledState();
            }
            case NEW_BUILDER: {
                return new org.chromium.components.sync.protocol.PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "enabled_",
                };
                String info = "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // Double-checked creation: the volatile read lets callers skip the lock once a
                    // parser exists. The second read inside the lock stops two racing threads from
                    // each building and storing their own parser.
                    synchronized (EnabledState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }
}
