/*
 * Carries a password sharing invitation as a protobuf-lite message: an id, the sender's
 * SharingUserInfo, encrypted invitation bytes, a PasswordGroupDataMessage of client-only data and
 * the recipient key version. dynamicMethod serves the runtime's requests for instances, a builder,
 * the field schema and the parser. All of these come from DEFAULT_INSTANCE, which the static block
 * registers when the class loads.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordSharingInvitation extends com.google.protobuf.GeneratedMessageLite {
  private int bitField0_;
  public static final int GUID_FIELD_NUMBER = 1;
  private String guid_= "";
  public static final int SENDER_INFO_FIELD_NUMBER = 2;
  /**
   * The two nested message fields have no initializer and stay null until they are set.
   */
  private SharingUserInfo senderInfo_;
  public static final int ENCRYPTED_PASSWORD_SHARING_INVITATION_DATA_FIELD_NUMBER = 3;
  /**
   * Starts as ByteString.EMPTY rather than null, so the encrypted payload can be read without a
   * null check.
   */
  private ByteString encryptedPasswordSharingInvitationData_ = com.google.protobuf.ByteString.EMPTY;
  public static final int CLIENT_ONLY_UNENCRYPTED_DATA_FIELD_NUMBER = 4;
  private PasswordGroupDataMessage clientOnlyUnencryptedData_;
  /**
   * Numbered 6; no member here takes number 5.
   */
  public static final int RECIPIENT_KEY_VERSION_FIELD_NUMBER = 6;
  private int recipientKeyVersion_;
  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object unusedArg) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PasswordSharingInvitation();
      }
      case NEW_BUILDER: {
        return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          // The name order follows the field numbers 1, 2, 3, 4 and 6, after bitField0_; each
          // string must match its member's name.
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
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
        case GET_PARSER: {
 // The second read inside the lock stops a thread that waited for it from replacing a parser
 // another thread has already stored.
 com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (PasswordSharingInvitation.class) {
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
      // Unconditionally reports the message as initialized.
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
    // DEFAULT_INSTANCE is set before it is registered, so the runtime and dynamicMethod both see
    // the same instance.
    PasswordSharingInvitation defaultInstance = new PasswordSharingInvitation();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      PasswordSharingInvitation.class, defaultInstance);
  }
  private static volatile com.google.protobuf.Parser PARSER;
}
