/*
 * Defines a protobuf-lite message holding a repeated int list, one int and an enum-backed status.
 * dynamicMethod answers each runtime request: a new instance, a builder, the field layout, the
 * default instance, or a parser. The static block builds and registers the default instance first.
 * The builder, layout and parser paths are all seeded from that instance, so it must exist before
 * any request arrives.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class ConsentDialogInfo extends GeneratedMessageLite {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final ConsentDialogInfo DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * Presence bits for the singular fields; the runtime reaches this field through its name in
     * the layout list.
     */
    private int bitField0_;
    private int confirmationGrdId_;
    /**
     * Starts as the shared empty int list rather than null, so an unset repeated field reads as
     * empty.
     */
    private Internal.IntList descriptionGrdIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    private int status_;

    public ConsentDialogInfo() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConsentDialogInfo();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After the presence word, the names follow field numbers 1, 2 and 3. The
                // ConsentStatus verifier lets the parser tell defined status numbers from
                // undefined ones.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read inside the lock stops two threads from each building one.
                if (parser == null) {
                    synchronized (ConsentDialogInfo.class) {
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
                // Every instance is reported as initialized, so the SET request below has nothing
                // to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        ConsentDialogInfo defaultInstance = new ConsentDialogInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ConsentDialogInfo.class, defaultInstance);
    }
}
