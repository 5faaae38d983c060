package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.h0;
import com.google.protobuf.k1_2;
import com.google.protobuf.l0_2;
import com.google.protobuf.n1_2;
import com.google.protobuf.o0_2;
import com.google.protobuf.o1_2;

public final class InvalidationSyncState extends g0_2 {
  private int bitField0_;
  public static final int ENABLED_TYPE_IDS_FIELD_NUMBER = 1;
  private l0_2 enabledTypeIds_= h0.d;
  public static final int TABS_DATATYPE_ENABLED_FIELD_NUMBER = 2;
  private boolean tabsDatatypeEnabled_;
  public static final int COOKIE_JAR_MISMATCH_FIELD_NUMBER = 3;
  private boolean cookieJarMismatch_;
  public static final int SINGLE_CLIENT_FIELD_NUMBER = 4;
  private boolean singleClient_;
  public static final int DEVICES_FCM_REGISTRATION_TOKENS_FIELD_NUMBER = 5;
  private o0_2 devicesFcmRegistrationTokens_= n1_2.d;
  public static final int SINGLE_CLIENT_WITH_STANDALONE_INVALIDATIONS_FIELD_NUMBER = 6;
  private boolean singleClientWithStandaloneInvalidations_;
  public static final int FCM_REGISTRATION_TOKENS_FOR_INTERESTED_CLIENTS_FIELD_NUMBER = 7;
  private o0_2 fcmRegistrationTokensForInterestedClients_=devicesFcmRegistrationTokens_;
  public static final int SINGLE_CLIENT_WITH_OLD_INVALIDATIONS_FIELD_NUMBER = 8;
  private boolean singleClientWithOldInvalidations_;

  @Override
  public final Object
 d(
      GeneratedMessageLite$MethodToInvoke method,
      g0_2 arg0) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new InvalidationSyncState ();
      }
      case NEW_BUILDER: {
        return new GenericMessageBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "enabledTypeIds_",
            "tabsDatatypeEnabled_",
            "cookieJarMismatch_",
            "singleClient_",
            "devicesFcmRegistrationTokens_",
            "singleClientWithStandaloneInvalidations_",
            "fcmRegistrationTokensForInterestedClients_",
            "singleClientWithOldInvalidations_",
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
          synchronized (InvalidationSyncState .class) {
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


  private static final InvalidationSyncState DEFAULT_INSTANCE;
  static {
    InvalidationSyncState defaultInstance = new InvalidationSyncState();
    DEFAULT_INSTANCE = defaultInstance;
    g0_2.l(
      InvalidationSyncState.class, defaultInstance);
  }
  private static volatile k1_2 PARSER;
}
