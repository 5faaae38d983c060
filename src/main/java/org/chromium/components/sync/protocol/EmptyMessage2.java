/*
 * Defines a protobuf-lite message with no fields, served entirely through dynamicMethod, which the
 * protobuf runtime calls to get new instances, a builder, metadata, the shared default instance
 * and a lazily made parser. The static block builds and registers the default instance first, so
 * every later request can rely on it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class EmptyMessage2 extends com.google.protobuf.GeneratedMessageLite {
    private static final EmptyMessage2 DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        EmptyMessage2 defaultInstance = new EmptyMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(EmptyMessage2.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EmptyMessage2();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(EmptyMessage2.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Passes null for the field array because the message declares no fields to
                // describe.
                return newMessageInfo(EmptyMessage2.DEFAULT_INSTANCE, "", null);
            case GET_DEFAULT_INSTANCE:
                return EmptyMessage2.DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily creates the parser with double-checked locking.
                com.google.protobuf.Parser parser = EmptyMessage2.PARSER;
                if (parser == null) {
                    synchronized (EmptyMessage2.class) {
                        // Reading PARSER again under the lock stops two threads that both saw null
                        // from each storing a different parser; because PARSER is volatile, the
                        // stored parser is visible to later reads outside the lock.
                        parser = EmptyMessage2.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Byte 1 reports the message as initialized on every call, so there is no state
                // for the SET case to keep.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
