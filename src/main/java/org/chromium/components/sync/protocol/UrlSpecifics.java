/*
 * Protobuf lite message with one string field, url. dynamicMethod serves the runtime's requests
 * for instances, a ProtoBuilderWrapper, field metadata and a parser, all tied to the default
 * instance created in the static block.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Lite message holding a single URL string.
 */
public final class UrlSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int URL_FIELD_NUMBER = 1;
    private int bitField0_;
    /**
     * Starts non-null, so reading it before a set never yields null.
     */
    private String url_ = "";
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new UrlSpecifics();
      }
      case NEW_BUILDER: {
        return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The two names must match the private fields exactly, because the runtime resolves them
          // by name.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "url_",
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
          // Re-reading PARSER inside the lock keeps a racing thread from creating a second parser.
          synchronized (UrlSpecifics.class) {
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
        // Constant 1 means no check runs before an instance counts as initialized.
        return (byte) 1;
          }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
  }
    throw new UnsupportedOperationException();
  }

    private static final UrlSpecifics DEFAULT_INSTANCE;
    static {
    // Registration lets the runtime find this instance by class; it happens once, at class load,
    // before any dynamicMethod call.
    UrlSpecifics defaultInstance = new UrlSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      UrlSpecifics.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
