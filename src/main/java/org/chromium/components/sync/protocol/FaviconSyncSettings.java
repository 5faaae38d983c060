/*
 * Holds a protobuf-lite message with an enabled flag and a favicon sync limit, and serves every
 * request from the protobuf runtime through dynamicMethod. The static initializer creates and
 * registers the one default instance before any dispatch can return it. GET_PARSER builds a single
 * parser from that instance on first use and shares it afterwards.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class FaviconSyncSettings extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int ENABLED_FIELD_NUMBER = 1;
  private boolean enabled_;
  public static final int FAVICON_SYNC_LIMIT_FIELD_NUMBER = 2;
  /**
   * Every new instance, the default one included, starts with a limit of 200 instead of Java's 0.
   */
  private int faviconSyncLimit_ = 200;

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FaviconSyncSettings();
      }
      case NEW_BUILDER: {
        return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "enabled_",
            "faviconSyncLimit_",
          };
          String info =
              "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // Double-checked locking: the volatile read skips the lock once PARSER is set, and the second
 // read inside the lock keeps two threads from each creating a parser.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (FaviconSyncSettings.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Reports the message as initialized unconditionally, so nothing needs to be memoized and
      // the SET case stores nothing.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  throw new UnsupportedOperationException();
  }


  private static final FaviconSyncSettings DEFAULT_INSTANCE;
  static {
    FaviconSyncSettings defaultInstance = new FaviconSyncSettings();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      FaviconSyncSettings.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
