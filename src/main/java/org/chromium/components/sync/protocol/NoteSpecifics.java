/*
 * Protobuf lite message with four fields: plain and rich text strings, a target type enum and a
 * note version number. As in the other messages here, dynamicMethod answers each runtime request,
 * sharing the DEFAULT_INSTANCE made and registered in the static block and a parser built on the
 * first GET_PARSER request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NoteSpecifics extends com.google.protobuf.GeneratedMessageLite {
    private static final NoteSpecifics DEFAULT_INSTANCE;
    public static final int CURRENT_NOTE_VERSION_FIELD_NUMBER = 4;
    public static final int PLAIN_TEXT_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int RICH_TEXT_FIELD_NUMBER = 2;
    public static final int TARGET_TYPE_FIELD_NUMBER = 3;
    private int bitField0_;
    private int currentNoteVersion_;
    private String plainText_ = "";
    private String richText_ = "";
    private int targetType_;

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NoteSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After bitField0_, names follow field-number order 1 to 4; the verifier right
                // after targetType_ lets the runtime check an incoming target type number against
                // known values, as the verifiers below do with forNumber.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "plainText_", "richText_", "targetType_", NoteEntity$TargetType.internalGetVerifier(), "currentNoteVersion_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                // Checked once without the lock and again inside it, so later calls skip locking
                // and two racing threads still create only one parser.
                if (parser == null) {
                    synchronized (NoteSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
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

    static {
        NoteSpecifics noteSpecifics = new NoteSpecifics();
        DEFAULT_INSTANCE = noteSpecifics;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(NoteSpecifics.class, noteSpecifics);
    }
}
