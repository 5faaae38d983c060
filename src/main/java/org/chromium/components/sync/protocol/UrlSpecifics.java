package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;

/**
 * Lite message holding a single URL string.
 */
public final class UrlSpecifics extends com.google.protobuf.g0_2 {
    public static final int URL_FIELD_NUMBER = 1;
    private int bitField0_;
    private String url_ = "";
    @Override
    public final java.lang.Object d(GeneratedMessageLite$MethodToInvoke methodToInvoke, com.google.protobuf.g0_2 message) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE: {
        return new UrlSpecifics();
      }
      case NEW_BUILDER: {
        return new EmailAddressBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "url_",
          };
          java.lang.String info = "";
          return new com.google.protobuf.o1_2(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
          // Lazily creates the shared parser with double-checked locking.
          com.google.protobuf.k1_2 parser = PARSER;
          if (parser == null) {
          synchronized (UrlSpecifics.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.f0_2();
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

    private static final UrlSpecifics DEFAULT_INSTANCE;
    static {
    UrlSpecifics defaultInstance = new UrlSpecifics();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.g0_2.l(
      UrlSpecifics.class, defaultInstance);
  }
  private static volatile com.google.protobuf.k1_2 PARSER;
}
