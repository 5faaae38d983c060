/*
 * Holds a lite protobuf message with 35 fields: an encryption keybag and keystore decryptor token,
 * a passphrase type, custom-passphrase time and key-derivation settings, migration timestamps, two
 * nested messages and a long run of per-data-type encrypt flags. newBuilder and the runtime's
 * dynamicMethod share one default instance, created in the static block, as the template for
 * builders, the schema and the lazily built parser. Values live in the private fields. Presence is
 * tracked across two bit words because the field count exceeds 32.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class NigoriSpecifics extends com.google.protobuf.GeneratedMessageLite {
    /**
     * Wire field numbers run from 1 to 53 with gaps: 3 to 12, 23, 28, 35 to 37, 44, 51 and 52 have
     * no field here. Each constant must match the number its field carries in the schema.
     */
    public static final int CROSS_USER_SHARING_PUBLIC_KEY_FIELD_NUMBER = 53;
    public static final int CUSTOM_PASSPHRASE_KEY_DERIVATION_METHOD_FIELD_NUMBER = 45;
    public static final int CUSTOM_PASSPHRASE_KEY_DERIVATION_SALT_FIELD_NUMBER = 46;
    public static final int CUSTOM_PASSPHRASE_TIME_FIELD_NUMBER = 33;
    private static final NigoriSpecifics DEFAULT_INSTANCE;
    public static final int ENCRYPTION_KEYBAG_FIELD_NUMBER = 1;
    public static final int ENCRYPT_APPS_FIELD_NUMBER = 21;
    public static final int ENCRYPT_APP_LIST_FIELD_NUMBER = 38;
    public static final int ENCRYPT_APP_NOTIFICATIONS_FIELD_NUMBER = 26;
    public static final int ENCRYPT_APP_SETTINGS_FIELD_NUMBER = 27;
    public static final int ENCRYPT_ARC_PACKAGE_FIELD_NUMBER = 41;
    public static final int ENCRYPT_AUTOFILL_FIELD_NUMBER = 16;
    public static final int ENCRYPT_AUTOFILL_PROFILE_FIELD_NUMBER = 15;
    public static final int ENCRYPT_AUTOFILL_WALLET_METADATA_FIELD_NUMBER = 39;
    public static final int ENCRYPT_BOOKMARKS_FIELD_NUMBER = 13;
    public static final int ENCRYPT_DICTIONARY_FIELD_NUMBER = 34;
    public static final int ENCRYPT_EVERYTHING_FIELD_NUMBER = 24;
    public static final int ENCRYPT_EXTENSIONS_FIELD_NUMBER = 19;
    public static final int ENCRYPT_EXTENSION_SETTINGS_FIELD_NUMBER = 25;
    public static final int ENCRYPT_OS_PREFERENCES_FIELD_NUMBER = 49;
    public static final int ENCRYPT_PREFERENCES_FIELD_NUMBER = 14;
    public static final int ENCRYPT_PRINTERS_FIELD_NUMBER = 42;
    public static final int ENCRYPT_READING_LIST_FIELD_NUMBER = 43;
    public static final int ENCRYPT_SEARCH_ENGINES_FIELD_NUMBER = 22;
    public static final int ENCRYPT_SEND_TAB_TO_SELF_FIELD_NUMBER = 47;
    public static final int ENCRYPT_SESSIONS_FIELD_NUMBER = 20;
    public static final int ENCRYPT_THEMES_FIELD_NUMBER = 17;
    public static final int ENCRYPT_TYPED_URLS_FIELD_NUMBER = 18;
    public static final int ENCRYPT_WEB_APPS_FIELD_NUMBER = 48;
    public static final int KEYBAG_IS_FROZEN_FIELD_NUMBER = 2;
    public static final int KEYSTORE_DECRYPTOR_TOKEN_FIELD_NUMBER = 31;
    public static final int KEYSTORE_MIGRATION_TIME_FIELD_NUMBER = 32;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PASSPHRASE_TYPE_FIELD_NUMBER = 30;
    public static final int SERVER_ONLY_WAS_MISSING_KEYSTORE_MIGRATION_TIME_FIELD_NUMBER = 40;
    public static final int SYNC_TAB_FAVICONS_FIELD_NUMBER = 29;
    public static final int TRUSTED_VAULT_DEBUG_INFO_FIELD_NUMBER = 50;
    /**
     * All 35 fields listed in the schema take presence bits, which is more than the 32 an int
     * holds, so bitField1_ carries the overflow.
     */
    private int bitField0_;
    private int bitField1_;
    private X25519PublicKeyMessage crossUserSharingPublicKey_;
    private int customPassphraseKeyDerivationMethod_;
    private long customPassphraseTime_;
    private boolean encryptAppList_;
    private boolean encryptAppNotifications_;
    private boolean encryptAppSettings_;
    private boolean encryptApps_;
    private boolean encryptArcPackage_;
    private boolean encryptAutofillProfile_;
    private boolean encryptAutofillWalletMetadata_;
    private boolean encryptAutofill_;
    private boolean encryptBookmarks_;
    private boolean encryptDictionary_;
    private boolean encryptEverything_;
    private boolean encryptExtensionSettings_;
    private boolean encryptExtensions_;
    private boolean encryptOsPreferences_;
    private boolean encryptPreferences_;
    private boolean encryptPrinters_;
    private boolean encryptReadingList_;
    private boolean encryptSearchEngines_;
    private boolean encryptSendTabToSelf_;
    private boolean encryptSessions_;
    private boolean encryptThemes_;
    private boolean encryptTypedUrls_;
    private boolean encryptWebApps_;
    private EncryptedData encryptionKeybag_;
    private boolean keybagIsFrozen_;
    private EncryptedData keystoreDecryptorToken_;
    private long keystoreMigrationTime_;
    private boolean serverOnlyWasMissingKeystoreMigrationTime_;
    private boolean syncTabFavicons_;
    private KeyMigrationState trustedVaultDebugInfo_;
    /**
     * Starts at 1 rather than 0, so an instance whose passphrase type was never set, including the
     * default instance, holds 1.
     */
    private int passphraseType_ = 1;
    private String customPassphraseKeyDerivationSalt_ = "";

    static {
        NigoriSpecifics nigoriSpecifics = new NigoriSpecifics();
        DEFAULT_INSTANCE = nigoriSpecifics;
        // Registering lets GeneratedMessageLite find this default instance from the class alone.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(NigoriSpecifics.class, nigoriSpecifics);
    }

    /**
     * Goes through createBuilder, which dispatches to the NEW_BUILDER case below. That case
     * constructs a HistoryVisitBuilder, so the cast cannot fail.
     */
    public static HistoryVisitBuilder newBuilder() {
        return (HistoryVisitBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NigoriSpecifics();
            case NEW_BUILDER:
                return new HistoryVisitBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // After the two presence words, the names appear in ascending field-number order:
                // 1, 2, 13 through 22, 24 through 27, 29 through 34, 38 through 43, 45 through 50,
                // then 53. The runtime reads these entries by position, so moving or dropping one
                // would shift every field after it onto the wrong storage.
                Object[] objArr = {"bitField0_", "bitField1_", "encryptionKeybag_", "keybagIsFrozen_", "encryptBookmarks_", "encryptPreferences_", "encryptAutofillProfile_", "encryptAutofill_", "encryptThemes_", "encryptTypedUrls_", "encryptExtensions_", "encryptSessions_", "encryptApps_", "encryptSearchEngines_", "encryptEverything_", "encryptExtensionSettings_", "encryptAppNotifications_", "encryptAppSettings_", "syncTabFavicons_", "passphraseType_", "keystoreDecryptorToken_", "keystoreMigrationTime_", "customPassphraseTime_", "encryptDictionary_", "encryptAppList_", "encryptAutofillWalletMetadata_", "serverOnlyWasMissingKeystoreMigrationTime_", "encryptArcPackage_", "encryptPrinters_", "encryptReadingList_", "customPassphraseKeyDerivationMethod_", "customPassphraseKeyDerivationSalt_", "encryptSendTabToSelf_", "encryptWebApps_", "encryptOsPreferences_", "trustedVaultDebugInfo_", "crossUserSharingPublicKey_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the recheck inside the lock keeps racing threads from each creating a parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NigoriSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports 1, meaning initialized, without any check, and the SET case ignores the
                // value, so every instance counts as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Requests not handled above throw rather than return null.
                throw new UnsupportedOperationException();
        }
    }
}
