/*
 * Defines a protobuf-lite message with 26 fields: thirteen strings, four booleans, three ints,
 * four long date values and two nested messages. As in the sibling messages, dynamicMethod is the
 * whole runtime interface. A default instance registered when the class loads seeds the builders,
 * the message info and a shared parser that is created lazily.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PasswordFormSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int ACTION_FIELD_NUMBER = 4;
    public static final int AVATAR_URL_FIELD_NUMBER = 16;
    public static final int BLACKLISTED_FIELD_NUMBER = 12;
    private static final PasswordFormSpecifics DEFAULT_INSTANCE;
    public static final int DATE_CREATED_FIELD_NUMBER = 11;
    public static final int DATE_LAST_USED_FIELD_NUMBER = 18;
    public static final int DATE_PASSWORD_MODIFIED_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 20;
    public static final int DATE_RECEIVED_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 25;
    public static final int DISPLAY_NAME_FIELD_NUMBER = 15;
    public static final int FEDERATION_URL_FIELD_NUMBER = 17;
    public static final int NOTES_FIELD_NUMBER = 22;
    public static final int ORIGIN_FIELD_NUMBER = 3;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int PASSWORD_ELEMENT_FIELD_NUMBER = 7;
    public static final int PASSWORD_ISSUES_FIELD_NUMBER = 19;
    public static final int PASSWORD_VALUE_FIELD_NUMBER = 8;
    public static final int PREFERRED_FIELD_NUMBER = 10;
    public static final int SCHEME_FIELD_NUMBER = 1;
    public static final int SENDER_EMAIL_FIELD_NUMBER = 23;
    public static final int SENDER_NAME_FIELD_NUMBER = 24;
    public static final int SENDER_PROFILE_IMAGE_URL_FIELD_NUMBER = 27;
    public static final int SHARING_NOTIFICATION_DISPLAYED_FIELD_NUMBER = 26;
    public static final int SIGNON_REALM_FIELD_NUMBER = 2;
    public static final int SSL_VALID_FIELD_NUMBER = 9;
    public static final int TIMES_USED_FIELD_NUMBER = 14;
    public static final int TYPE_FIELD_NUMBER = 13;
    public static final int USERNAME_ELEMENT_FIELD_NUMBER = 5;
    public static final int USERNAME_VALUE_FIELD_NUMBER = 6;
    /**
     * One int of presence bits is enough, because the 26 fields fit within its 32 bits.
     */
    private int bitField0_;
    private boolean blacklisted_;
    private long dateCreated_;
    private long dateLastUsed_;
    private long datePasswordModifiedWindowsEpochMicros_;
    private long dateReceivedWindowsEpochMicros_;
    /**
     * Nested message fields stay null until they are set; unlike the strings, they have no
     * non-null default.
     */
    private NoteList notes_;
    private VideoPlayerState passwordIssues_;
    private boolean preferred_;
    /**
     * Plain int and long fields default to 0 when the field is absent.
     */
    private int scheme_;
    private boolean sharingNotificationDisplayed_;
    private boolean sslValid_;
    private int timesUsed_;
    private int type_;
    /**
     * Each string starts as "", so a reader never gets null for an unset field.
     */
    private String signonRealm_ = "";
    private String origin_ = "";
    private String action_ = "";
    private String usernameElement_ = "";
    private String usernameValue_ = "";
    private String passwordElement_ = "";
    private String passwordValue_ = "";
    private String displayName_ = "";
    private String avatarUrl_ = "";
    private String federationUrl_ = "";
    private String senderEmail_ = "";
    private String senderName_ = "";
    private String senderProfileImageUrl_ = "";

    static {
        PasswordFormSpecifics passwordFormSpecifics = new PasswordFormSpecifics();
        DEFAULT_INSTANCE = passwordFormSpecifics;
        // Registration has to happen before the runtime asks for this class's default instance,
        // which is why it runs in the static initializer.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PasswordFormSpecifics.class, passwordFormSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke invoke, Object message, Object unusedArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PasswordFormSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The names follow field numbers 1 through 27 in ascending order, with scheme_
                // first and senderProfileImageUrl_ last. No field uses number 21, so
                // datePasswordModifiedWindowsEpochMicros_ (20) is followed directly by notes_
                // (22). A new field belongs at the position of its number.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "scheme_", "signonRealm_", "origin_", "action_", "usernameElement_", "usernameValue_", "passwordElement_", "passwordValue_", "sslValid_", "preferred_", "dateCreated_", "blacklisted_", "type_", "timesUsed_", "displayName_", "avatarUrl_", "federationUrl_", "dateLastUsed_", "passwordIssues_", "datePasswordModifiedWindowsEpochMicros_", "notes_", "senderEmail_", "senderName_", "dateReceivedWindowsEpochMicros_", "sharingNotificationDisplayed_", "senderProfileImageUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    // Locking on the class object makes every thread wait on the same monitor. The
                    // volatile field makes the stored parser visible to readers that skip the
                    // lock.
                    synchronized (PasswordFormSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports every instance as initialized without checking any field.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
