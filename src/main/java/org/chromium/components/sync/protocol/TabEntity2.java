/*
 * Holds a lite protobuf message with two string fields (guid, field 1; last modification author,
 * field 2) and a oneof entity that stores either a tab group (field 3) or a tab (field 4). The
 * runtime reaches everything through dynamicMethod. That method uses the default instance built in
 * the static block for builders, the schema and the lazily built parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabEntity2 extends com.google.protobuf.GeneratedMessageLite {
    private static final TabEntity2 DEFAULT_INSTANCE;
    public static final int GUID_FIELD_NUMBER = 1;
    public static final int LAST_MODIFICATION_AUTHOR_FIELD_NUMBER = 2;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TAB_FIELD_NUMBER = 4;
    public static final int TAB_GROUP_FIELD_NUMBER = 3;
    private int bitField0_;
    /**
     * Holds whichever oneof member is currently set, typed only as Object, so entityCase_ must be
     * checked before casting it.
     */
    private Object entity_;
    /**
     * 0 means no oneof member is set. Otherwise it holds the field number of the member stored in
     * entity_, which is 3 or 4 here.
     */
    private int entityCase_ = 0;
    private String guid_ = "";
    private String lastModificationAuthor_ = "";

    static {
        TabEntity2 tabEntity2 = new TabEntity2();
        DEFAULT_INSTANCE = tabEntity2;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabEntity2.class, tabEntity2);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TabEntity2();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The oneof's value and case slots come first, then the presence word and the two
                // strings. The two classes give the message types of fields 3 and 4 in that order,
                // so a field-3 payload decodes as TabGroupStyle and a field-4 payload as
                // TabSpecifics.
                Object[] objArr = {"entity_", "entityCase_", "bitField0_", "guid_", "lastModificationAuthor_", TabGroupStyle.class, TabSpecifics.class};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read avoids the lock once PARSER is
                // published, and the recheck inside the lock ensures only one parser is created.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TabEntity2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports 1, meaning initialized, without checking, and the SET case ignores the
                // value, so every instance counts as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
