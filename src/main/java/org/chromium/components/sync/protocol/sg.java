/*
 * Defines a protobuf-lite message with two repeated message lists, tabs_ (field 1) and tabGroups_
 * (field 4), and three scalars: activeTabIndex_, showAsApp_ and firstNonPinnedTabIndex_. A
 * registered default instance backs dynamicMethod, which returns new copies, the object built for
 * NEW_BUILDER, the field layout and one shared, lazily created parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class sg extends com.google.protobuf.GeneratedMessageLite {
    public static final int ACTIVE_TAB_INDEX_FIELD_NUMBER = 2;
    public static final int FIRST_NON_PINNED_TAB_INDEX_FIELD_NUMBER = 5;
    private static final sg DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SHOW_AS_APP_FIELD_NUMBER = 3;
    public static final int TAB_GROUPS_FIELD_NUMBER = 4;
    public static final int TABS_FIELD_NUMBER = 1;
    private int activeTabIndex_;
    /**
     * Presence word, listed first in the field layout ahead of the fields it covers.
     */
    private int bitField0_;
    private int firstNonPinnedTabIndex_;
    private boolean showAsApp_;
    private com.google.protobuf.Internal.ProtobufList tabGroups_;
    private com.google.protobuf.Internal.ProtobufList tabs_;

    static {
        sg defaultInstance = new sg();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(sg.class, defaultInstance);
    }

    public sg() {
        // Both lists start from one shared empty list instance, so a fresh message reports zero
        // tabs and zero groups instead of null.
        com.google.protobuf.Internal.ProtobufList emptyProtobufList = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        this.tabs_ = emptyProtobufList;
        this.tabGroups_ = emptyProtobufList;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object message, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new sg();
            case NEW_BUILDER:
                return new ng(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names and repeated element types are resolved by the runtime.
                Object[] objects = new Object[]{"bitField0_", "tabs_", qg.class, "activeTabIndex_", "showAsApp_", "tabGroups_", rg.class, "firstNonPinnedTabIndex_"};
                // Each list name is followed directly by its element class (qg after tabs_, rg
                // after tabGroups_), and entries follow field numbers 1 to 5; a new field must
                // have its name, and any element class, placed at the matching position.
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy creation: only the first caller to reach the lock builds the
                // parser, and every later caller gets the cached one.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (sg.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Request kinds not handled above throw instead of returning a silent null.
                throw new UnsupportedOperationException();
        }
    }
}
