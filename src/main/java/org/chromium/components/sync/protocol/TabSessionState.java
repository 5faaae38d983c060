/*
 * Defines a protobuf-lite message describing a tab's state: ids and indexes, a pinned flag, a list
 * of TabNavigationEntry messages, favicon data, variation ids, a browser type and a last-active
 * time. Static mutators write straight into a passed instance and mark presence bits in
 * bitField0_. The has-methods test those same bits, so each setter and its has-method must use the
 * same mask. The static initializer registers the shared default instance. newBuilder and
 * dynamicMethod create WrappedMessageBuilder objects from that default.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabSessionState extends GeneratedMessageLite {
    public static final int BROWSER_TYPE_FIELD_NUMBER = 13;
    public static final int CURRENT_NAVIGATION_INDEX_FIELD_NUMBER = 4;
    private static final TabSessionState DEFAULT_INSTANCE;
    public static final int EXTENSION_APP_ID_FIELD_NUMBER = 6;
    public static final int FAVICON_FIELD_NUMBER = 8;
    public static final int FAVICON_SOURCE_FIELD_NUMBER = 11;
    public static final int FAVICON_TYPE_FIELD_NUMBER = 9;
    public static final int LAST_ACTIVE_TIME_UNIX_EPOCH_MILLIS_FIELD_NUMBER = 14;
    public static final int NAVIGATION_FIELD_NUMBER = 7;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PINNED_FIELD_NUMBER = 5;
    public static final int TAB_ID_FIELD_NUMBER = 1;
    public static final int TAB_VISUAL_INDEX_FIELD_NUMBER = 3;
    public static final int VARIATION_ID_FIELD_NUMBER = 12;
    public static final int WINDOW_ID_FIELD_NUMBER = 2;
    /**
     * Presence bits used by the code below: 1 tabId, 2 windowId, 4 tabVisualIndex, 8
     * currentNavigationIndex, 64 browserType, 128 lastActiveTime, 1024 faviconSource.
     */
    private int bitField0_;
    private int browserType_;
    private int currentNavigationIndex_;
    private String extensionAppId_;
    private ByteString favicon_;
    private String faviconSource_;
    private int faviconType_;
    private long lastActiveTimeUnixEpochMillis_;
    private com.google.protobuf.Internal.ProtobufList navigation_;
    private boolean pinned_;
    private int tabId_;
    private int tabVisualIndex_;
    private com.google.protobuf.Internal.LongList variationId_;
    private int windowId_;

    /**
     * The three indexes default to -1 rather than 0, so an unset tab id or index reads as -1.
     * faviconType_ starts at enum number 1.
     */
    public TabSessionState() {
        tabId_ = -1;
        tabVisualIndex_ = -1;
        currentNavigationIndex_ = -1;
        extensionAppId_ = "";
        navigation_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
        favicon_ = ByteString.EMPTY;
        faviconType_ = 1;
        faviconSource_ = "";
        variationId_ = com.google.protobuf.GeneratedMessageLite.emptyLongList();
    }

    public static TabSessionState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WrappedMessageBuilder newBuilder() {
        // createBuilder goes through dynamicMethod's NEW_BUILDER case, which returns a
        // WrappedMessageBuilder, so this cast matches.
        return (WrappedMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        TabSessionState ttn = new TabSessionState();
        DEFAULT_INSTANCE = ttn;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TabSessionState.class, ttn);
    }

    /**
     * Mutates the passed instance directly, so it must be an instance the caller owns. Passing the
     * shared default would alter what every default lookup returns.
     */
    public static void addNavigation(TabSessionState instance, TabNavigationEntry value) {
        com.google.protobuf.Internal.ProtobufList navigation = instance.navigation_;
        // Replace a list that may not be changed by a changeable copy first.
        if (!navigation.isModifiable()) {
            instance.navigation_ = GeneratedMessageLite.mutableCopy(navigation);
        }
        // Entries keep their insertion order, so the first added entry sits at index 0 for
        // getNavigation.
        instance.navigation_.add(value);
    }

    public static void setBrowserType(TabSessionState instance, SyncEnums.BrowserType value) {
        // getNumber is read before the bit is set, so a null value throws before bit 64 changes.
        instance.browserType_ = value.getNumber();
        instance.bitField0_ |= 64;
    }

    public static void setCurrentNavigationIndex(TabSessionState instance, int value) {
        instance.bitField0_ |= 8;
        instance.currentNavigationIndex_ = value;
    }

    public static void setFaviconSource(TabSessionState instance, String value) {
        instance.bitField0_ |= 1024;
        instance.faviconSource_ = value;
    }

    public static void setLastActiveTimeUnixEpochMillis(TabSessionState instance, long value) {
        instance.bitField0_ |= 128;
        instance.lastActiveTimeUnixEpochMillis_ = value;
    }

    public static void setTabId(TabSessionState instance, int value) {
        instance.bitField0_ |= 1;
        instance.tabId_ = value;
    }

    public static void setTabVisualIndex(TabSessionState instance, int value) {
        instance.bitField0_ |= 4;
        instance.tabVisualIndex_ = value;
    }

    /**
     * Stores the fixed window id 1 and marks bit 2 as present.
     */
    public static void setDefaultWindowId(TabSessionState instance) {
        instance.bitField0_ |= 2;
        instance.windowId_ = 1;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TabSessionState();
            case NEW_BUILDER:
                return new WrappedMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Entries are consumed by position. An enum field is followed by its verifier, and
                // the repeated message field is followed by its element class.
                Object[] objects = new Object[17];
                objects[0] = "bitField0_";
                objects[1] = "tabId_";
                objects[2] = "windowId_";
                objects[3] = "tabVisualIndex_";
                objects[4] = "currentNavigationIndex_";
                objects[5] = "pinned_";
                objects[6] = "extensionAppId_";
                objects[7] = "navigation_";
                // This element class tells the library what type of message to parse into the
                // navigation_ list.
                objects[8] = TabNavigationEntry.class;
                objects[9] = "favicon_";
                objects[10] = "faviconType_";
                objects[11] = SessionTab$FaviconType.internalGetVerifier();
                objects[12] = "faviconSource_";
                objects[13] = "variationId_";
                objects[14] = "browserType_";
                // Parsed browser type numbers are checked against SyncEnums.BrowserType.
                objects[15] = SyncEnums.BrowserType.internalGetVerifier();
                objects[16] = "lastActiveTimeUnixEpochMillis_";
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking with the volatile PARSER guarantees a single parser
                // instance across threads.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TabSessionState.class) {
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
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns -1 when the index was never set, because of the constructor default.
     */
    public final int getCurrentNavigationIndex() {
        return this.currentNavigationIndex_;
    }

    public final String getFaviconSource() {
        return this.faviconSource_;
    }

    public final long getLastActiveTimeUnixEpochMillis() {
        return this.lastActiveTimeUnixEpochMillis_;
    }

    /**
     * i must lie in 0 to getNavigationCount() - 1; the list's get throws outside that range.
     */
    public final TabNavigationEntry getNavigation(int i) {
        return (TabNavigationEntry) this.navigation_.get(i);
    }

    public final int getNavigationCount() {
        return this.navigation_.size();
    }

    public final int getTabId() {
        return this.tabId_;
    }

    public final int getTabVisualIndex() {
        return this.tabVisualIndex_;
    }

    /**
     * For example, setTabId then setFaviconSource leave bitField0_ at 1 | 1024 = 1025. Since 1025
     * & 1024 = 1024, this returns true.
     */
    public final boolean hasFaviconSource() {
        return (this.bitField0_ & 1024) != 0;
    }

    /**
     * This bit separates an explicit 0 from an unset time, since both read as 0 from the getter.
     */
    public final boolean hasLastActiveTimeUnixEpochMillis() {
        return (this.bitField0_ & 128) != 0;
    }
}
