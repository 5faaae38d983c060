/*
 * Protobuf lite message for a tab: URL, title, favicon URL and shared tab group GUID as strings,
 * plus a nested UniquePosition. dynamicMethod is how the runtime creates, builds, describes and
 * parses it. Every case works from the default instance registered when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class TabSpecifics extends com.google.protobuf.GeneratedMessageLite {
  /**
   * The constants are declared out of order, but numbers 1 to 5 line up with the order of names in
   * the BUILD_MESSAGE_INFO list.
   */
  public static final int FAVICON_URL_FIELD_NUMBER = 3;
  public static final int SHARED_TAB_GROUP_GUID_FIELD_NUMBER = 4;
  public static final int TITLE_FIELD_NUMBER = 2;
  public static final int URL_FIELD_NUMBER = 1;
  private int bitField0_;
  /**
   * Declared first but listed last in the metadata, matching field number 5; the list order must
   * stay in step with the numbers.
   */
  private UniquePosition uniquePosition_;
  private String url_ = "";
  private String title_ = "";
  private String faviconUrl_ = "";
  private String sharedTabGroupGuid_ = "";
  public static final int UNIQUE_POSITION_FIELD_NUMBER = 5;
  @Override
  protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new TabSpecifics();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // Each string must equal a private field name, because the runtime finds fields by these
          // names.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "url_",
            "title_",
            "faviconUrl_",
            "sharedTabGroupGuid_",
            "uniquePosition_",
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
          // Rechecking under the lock stops two threads from each storing a parser.
          synchronized (TabSpecifics.class) {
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
        return (byte) 1;
          }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
  }
    throw new UnsupportedOperationException();
  }

    private static final TabSpecifics DEFAULT_INSTANCE;
    static {
    TabSpecifics defaultInstance = new TabSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      TabSpecifics.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
