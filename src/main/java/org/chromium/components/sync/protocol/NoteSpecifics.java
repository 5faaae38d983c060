package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class NoteSpecifics extends g0_2 {
    private static final NoteSpecifics DEFAULT_INSTANCE;
    public static final int CURRENT_NOTE_VERSION_FIELD_NUMBER = 4;
    public static final int PLAIN_TEXT_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER = null;
    public static final int RICH_TEXT_FIELD_NUMBER = 2;
    public static final int TARGET_TYPE_FIELD_NUMBER = 3;
    private int bitField0_;
    private int currentNoteVersion_;
    private String plainText_ = "";
    private String richText_ = "";
    private int targetType_;

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 arg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NoteSpecifics();
            case NEW_BUILDER:
                return new EmailAddressBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new o1_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "plainText_", "richText_", "targetType_", NoteEntity$TargetType.internalGetVerifier(), "currentNoteVersion_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                k1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (NoteSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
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
        g0_2.l(NoteSpecifics.class, noteSpecifics);
    }
}
