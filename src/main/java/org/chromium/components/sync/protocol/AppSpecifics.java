/*
 * Protobuf-lite message that holds one of four app variants (field numbers 1 to 4) in a single
 * oneof slot, with all runtime requests routed through dynamicMethod. The static block builds and
 * registers the shared default instance when the class loads. dynamicMethod then hands the
 * protobuf runtime that instance, fresh mutable instances, builders seeded from it, field-layout
 * info, and a parser created on first request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class AppSpecifics extends GeneratedMessageLite {
    private static final AppSpecifics DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int ARC_APP_FIELD_NUMBER = 4;
    public static final int BROWSER_APP_WINDOW_FIELD_NUMBER = 1;
    public static final int CHROME_APP_FIELD_NUMBER = 2;
    public static final int PROGRESS_WEB_APP_FIELD_NUMBER = 3;
    /**
     * Tells which oneof member app_ currently holds: 0 when none is set, otherwise that member's
     * field number.
     */
    private int appCase_ = 0;
    private Object app_;

    static {
        AppSpecifics defaultInstance = new AppSpecifics();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration comes after construction so a lookup by class finds a complete instance.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppSpecifics.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke action, Object argument, Object unusedArg) {
        Parser parser;
        switch (action) {
            // The answer is always initialized because no required fields are checked, so the
            // matching setter has nothing to store.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"app_", "appCase_", SessionWindowRecord.class, ChatMessageStatusUtils.class, ChatAction.class, MermaidRenderer.class});
            case NEW_MUTABLE_INSTANCE:
                return new AppSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the re-read inside the lock stops two racing threads from each building one.
                Parser parser2 = PARSER;
                if (parser2 == null) {
                    synchronized (AppSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return parser2;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
