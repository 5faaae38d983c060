/*
 * Defines a protobuf lite message for a bookmark app with eleven fields: a nested
 * ExtensionSpecifics and AppUpgradeAssetPolicy, several strings, an enum launch type held as an
 * int, a repeated list of UrlSizeMessage and an int theme color. The protobuf runtime reaches it
 * only through dynamicMethod. That method returns new instances, a MessageBuilder, field metadata
 * or a shared parser, each based on the one default instance built when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class BookmarkAppSpecifics extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Numbers 1 to 11 follow the same order as the field names given for BUILD_MESSAGE_INFO.
     */
    public static final int EXTENSION_FIELD_NUMBER = 1;
    public static final int NOTIFICATION_SETTINGS_FIELD_NUMBER = 2;
    public static final int APP_LAUNCH_ORDINAL_FIELD_NUMBER = 3;
    public static final int PAGE_ORDINAL_FIELD_NUMBER = 4;
    public static final int LAUNCH_TYPE_FIELD_NUMBER = 5;
    public static final int BOOKMARK_APP_URL_FIELD_NUMBER = 6;
    public static final int BOOKMARK_APP_DESCRIPTION_FIELD_NUMBER = 7;
    public static final int BOOKMARK_APP_ICON_COLOR_FIELD_NUMBER = 8;
    public static final int LINKED_APP_ICONS_FIELD_NUMBER = 9;
    public static final int BOOKMARK_APP_SCOPE_FIELD_NUMBER = 10;
    public static final int BOOKMARK_APP_THEME_COLOR_FIELD_NUMBER = 11;
    /**
     * Presence bits for the singular fields, which the runtime reads and sets through the metadata
     * list, where this field comes first.
     */
    private int bitField0_;
    private ExtensionSpecifics extension_;
    private AppUpgradeAssetPolicy notificationSettings_;
    private String appLaunchOrdinal_ = "";
    private String pageOrdinal_ = "";
    private int launchType_;
    private String bookmarkAppUrl_ = "";
    private String bookmarkAppDescription_ = "";
    private String bookmarkAppIconColor_ = "";
    /**
     * Starts as the shared empty list rather than null, so a message with no icons can be read
     * without an allocation.
     */
    private com.google.protobuf.Internal.ProtobufList linkedAppIcons_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private String bookmarkAppScope_ = "";
    private int bookmarkAppThemeColor_;
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new BookmarkAppSpecifics();
      }
      case NEW_BUILDER: {
        return new MessageBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // Names must match the private fields exactly, because the runtime looks fields up by
          // these strings. The verifier after launchType_ checks enum values, and the class after
          // linkedAppIcons_ gives the element type of the repeated field.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "extension_",
            "notificationSettings_",
            "appLaunchOrdinal_",
            "pageOrdinal_",
            "launchType_",
            AppSpecifics$LaunchType.internalGetVerifier(),
            "bookmarkAppUrl_",
            "bookmarkAppDescription_",
            "bookmarkAppIconColor_",
            "linkedAppIcons_",
            UrlSizeMessage.class,
            "bookmarkAppScope_",
            "bookmarkAppThemeColor_",
          };
          java.lang.String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
          // Lazily creates the shared parser with double-checked locking.
          com.google.protobuf.Parser parser = PARSER;
          if (parser == null) {
          // Reading PARSER again under the lock keeps two racing threads from each storing a
          // parser.
          synchronized (BookmarkAppSpecifics.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Returns 1 without checking any field, so every instance reports as initialized.
        return (byte) 1;
          }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
  }
    throw new UnsupportedOperationException();
  }

    private static final BookmarkAppSpecifics DEFAULT_INSTANCE;
    static {
    BookmarkAppSpecifics defaultInstance = new BookmarkAppSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      BookmarkAppSpecifics.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
