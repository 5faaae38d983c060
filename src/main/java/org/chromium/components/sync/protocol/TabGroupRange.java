/*
 * Protobuf lite message describing a tab group as a range of tab indexes plus its title, color and
 * collapsed flag. dynamicMethod is the runtime's single entry point into it. It creates empty
 * instances and ProtoMessageBuilder builders seeded with the shared default instance, describes
 * the field layout, and lazily creates one parser shared by all threads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabGroupRange extends com.google.protobuf.GeneratedMessageLite {
    public static final int COLOR_FIELD_NUMBER = 4;
    public static final int FIRST_INDEX_FIELD_NUMBER = 1;
    public static final int IS_COLLAPSED_FIELD_NUMBER = 5;
    public static final int LAST_INDEX_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TITLE_FIELD_NUMBER = 3;
    private static final TabGroupRange DEFAULT_INSTANCE = new TabGroupRange();
    private int bitField0_;
    private int color_;
    private int firstIndex_;
    private boolean isCollapsed_;
    private int lastIndex_;
    private String title_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabGroupRange.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TabGroupRange();
            case NEW_BUILDER:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The order matches field numbers 1 to 5. The TabGroupColor verifier sits right
                // after color_, so only known colors are kept in that field, and isCollapsed_
                // comes last because it is field 5.
                Object[] objects = {"bitField0_", "firstIndex_", "lastIndex_", "title_", "color_", WorkspaceDeskSpecifics$TabGroupColor.internalGetVerifier(), "isCollapsed_"};
                TabGroupRange tabGroupRange = DEFAULT_INSTANCE;
                return newMessageInfo(tabGroupRange, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The parser is built on the first request under the class lock; later calls read
                // the volatile field without locking.
                com.google.protobuf.Parser old = PARSER;
                if (old == null) {
                    synchronized (TabGroupRange.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance reports as initialized, so SET_MEMOIZED_IS_INITIALIZED has
                // nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
