package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.n1_2;
import com.google.protobuf.o0_2;
import com.google.protobuf.o1_2;

public final class NoteList extends g0_2 {
  public static final int NOTE_FIELD_NUMBER = 1;
  private o0_2 note_ = n1_2.d;
  @Override
  public final Object
 d(
      GeneratedMessageLite$MethodToInvoke method,
      g0_2 arg0) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NoteList();
      }
      case NEW_BUILDER: {
        return new EmailAddressBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "note_",
            NamedValueEntry.class,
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
          synchronized (NoteList.class) {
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


  private static final NoteList DEFAULT_INSTANCE;
  static {
    NoteList defaultInstance = new NoteList();
    DEFAULT_INSTANCE = defaultInstance;
    g0_2.l(
      NoteList.class, defaultInstance);
  }
  private static volatile k1_2 PARSER;
}
