package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class PasswordSharingInvitation extends g0_2 {
  private int bitField0_;
  public static final int GUID_FIELD_NUMBER = 1;
  private String guid_= "";
  public static final int SENDER_INFO_FIELD_NUMBER = 2;
  private SharingUserInfo senderInfo_;
  public static final int ENCRYPTED_PASSWORD_SHARING_INVITATION_DATA_FIELD_NUMBER = 3;
  private ByteString encryptedPasswordSharingInvitationData_ = com.google.protobuf.ByteString.EMPTY;
  public static final int CLIENT_ONLY_UNENCRYPTED_DATA_FIELD_NUMBER = 4;
  private PasswordGroupDataMessage clientOnlyUnencryptedData_;
  public static final int RECIPIENT_KEY_VERSION_FIELD_NUMBER = 6;
  private int recipientKeyVersion_;
  @Override
  public final Object
 d(
      GeneratedMessageLite$MethodToInvoke method,
      g0_2 arg0) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PasswordSharingInvitation();
      }
      case NEW_BUILDER: {
        return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "guid_",
            "senderInfo_",
            "encryptedPasswordSharingInvitationData_",
            "clientOnlyUnencryptedData_",
            "recipientKeyVersion_",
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
          synchronized (PasswordSharingInvitation.class) {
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


  private static final PasswordSharingInvitation DEFAULT_INSTANCE;
  static {
    PasswordSharingInvitation defaultInstance = new PasswordSharingInvitation();
    DEFAULT_INSTANCE = defaultInstance;
    g0_2.l(
      PasswordSharingInvitation.class, defaultInstance);
  }
  private static volatile k1_2 PARSER;
}
