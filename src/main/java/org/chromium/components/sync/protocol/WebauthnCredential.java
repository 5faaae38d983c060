/*
 * Protobuf lite message for a WebAuthn credential; the runtime drives it through dynamicMethod,
 * asking for new instances, a builder, the shared default instance, a parser made once on first
 * use, and a table naming its fields. bitField0_ and the oneof pair encryptedData_ and
 * encryptedDataCase_ hold presence state beside the plain fields. The static block registers the
 * default instance so the runtime can find it by class.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class WebauthnCredential extends com.google.protobuf.GeneratedMessageLite {
    public static final int CREATION_TIME_FIELD_NUMBER = 6;
    public static final int CREDENTIAL_ID_FIELD_NUMBER = 2;
    public static final int ENCRYPTED_FIELD_NUMBER = 12;
    public static final int KEY_VERSION_FIELD_NUMBER = 14;
    public static final int LAST_USED_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 13;
    public static final int NEWLY_SHADOWED_CREDENTIAL_IDS_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PRIVATE_KEY_FIELD_NUMBER = 9;
    public static final int RP_ID_FIELD_NUMBER = 3;
    public static final int SYNC_ID_FIELD_NUMBER = 1;
    public static final int THIRD_PARTY_PAYMENTS_SUPPORT_FIELD_NUMBER = 11;
    public static final int USER_DISPLAY_NAME_FIELD_NUMBER = 8;
    public static final int USER_ID_FIELD_NUMBER = 4;
    public static final int USER_NAME_FIELD_NUMBER = 7;
    private static final WebauthnCredential DEFAULT_INSTANCE = new WebauthnCredential();
    private int bitField0_;
    private long creationTime_;
    private Object encryptedData_;
    private int keyVersion_;
    private long lastUsedTimeWindowsEpochMicros_;
    private boolean thirdPartyPaymentsSupport_;
    /**
     * Zero means no member of the encryptedData oneof is set; otherwise it holds the field number
     * of the member stored in encryptedData_.
     */
    private int encryptedDataCase_ = 0;
    private ByteString syncId_ = ByteString.EMPTY;
    /**
     * Starts as the same immutable empty ByteString as syncId_, so setting one field replaces its
     * own reference without touching the other.
     */
    private ByteString credentialId_ = syncId_;
    private String rpId_ = "";
    private ByteString userId_ = credentialId_;
    private com.google.protobuf.Internal.ProtobufList newlyShadowedCredentialIds_ = com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    private String userName_ = "";
    private String userDisplayName_ = "";

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WebauthnCredential.class, DEFAULT_INSTANCE);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WebauthnCredential();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                // After the oneof value, its case and bitField0_, names follow field-number order:
                // syncId_ is field 1 and keyVersion_ is 14, and fields 9 and 12 get no name of
                // their own.
                Object[] fields = new Object[]{"encryptedData_", "encryptedDataCase_", "bitField0_", "syncId_", "credentialId_", "rpId_", "userId_", "newlyShadowedCredentialIds_", "creationTime_", "userName_", "userDisplayName_", "thirdPartyPaymentsSupport_", "lastUsedTimeWindowsEpochMicros_", "keyVersion_"};
                WebauthnCredential defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance, "", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // The volatile PARSER is read once without a lock; only when it is null is it
            // rechecked and created under the class lock, so concurrent callers share one parser.
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    com.google.protobuf.Parser created;
                    synchronized (WebauthnCredential.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized without running any check, and the SET
                // case below stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
