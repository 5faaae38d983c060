/*
 * Protobuf lite message holding a tab group's title and color, with the color checked against
 * SharedTabGroup$Color. dynamicMethod serves the runtime with new instances, ProtoBuilderWrapper
 * builders seeded with the default instance, the field table and a lazily created parser shared
 * across threads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabGroupStyle extends com.google.protobuf.GeneratedMessageLite {
    public static final int COLOR_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TITLE_FIELD_NUMBER = 1;
    private static final TabGroupStyle DEFAULT_INSTANCE = new TabGroupStyle();
    private int bitField0_;
    private int color_;
    /**
     * Starts as the empty string rather than null.
     */
    private String title_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabGroupStyle.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TabGroupStyle();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Title is field 1 and color is field 2, matching this order. The verifier after
                // color_ keeps unknown color numbers out of that field.
                Object[] objects = {"bitField0_", "title_", "color_", SharedTabGroup$Color.internalGetVerifier()};
                TabGroupStyle tabGroupStyle = DEFAULT_INSTANCE;
                return newMessageInfo(tabGroupStyle, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The first caller builds the parser inside the class lock, and the inner recheck
                // stops a second thread from replacing it.
                com.google.protobuf.Parser old = PARSER;
                if (old == null) {
                    synchronized (TabGroupStyle.class) {
                        old = PARSER;
                        if (old == null) {
                            old = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = old;
                        }
                    }
                }
                return old;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance reports as initialized, so the matching set request returns null
                // without storing anything.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
