package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class NameValuePair extends g0_2 {
  private int bitField0_;
  public static final int NAME_FIELD_NUMBER = 1;
  private String name_= "";
  public static final int VALUE_FIELD_NUMBER = 2;
  private String value_= "";
  @Override
  public final Object
 d(
      GeneratedMessageLite$MethodToInvoke method,
      g0_2 arg0) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NameValuePair();
      }
      case NEW_BUILDER: {
        return new EmailAddressBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "name_",
            "value_",
          };
          String info =
              "";
          return new o1_2(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 k1_2 parser = PARSER;
        if (parser == null) {
          synchronized (NameValuePair.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new f0_2();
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


  private static final NameValuePair DEFAULT_INSTANCE;
  static {
    NameValuePair defaultInstance = new NameValuePair();
    DEFAULT_INSTANCE = defaultInstance;
    g0_2.l(
      NameValuePair.class, defaultInstance);
  }
  private static volatile k1_2 PARSER;
}
