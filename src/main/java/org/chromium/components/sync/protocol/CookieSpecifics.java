/*
 * A protobuf-lite message carrying one cookie for sync: five strings, four long timestamps, two
 * booleans, four enum codes stored as ints, a nested TopLevelSiteSpecifics and an int port. The
 * protobuf runtime works with it only through dynamicMethod. That method creates instances,
 * returns a builder and describes the field layout that schema-driven parsing and serialization
 * read. It also hands out the one shared default instance and a parser that is created on first
 * use.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class CookieSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int UNIQUE_KEY_FIELD_NUMBER = 1;
    /**
     * Appears first in the message-info array, where the runtime treats it as the presence-bit
     * word for the fields that follow.
     */
    private int bitField0_;
    /**
     * String fields start as "" rather than null, so reading an unset field yields an empty
     * string.
     */
    private String uniqueKey_ = "";
    public static final int NAME_FIELD_NUMBER = 2;
    private String name_ = "";
    public static final int VALUE_FIELD_NUMBER = 3;
    private String value_ = "";
    public static final int DOMAIN_FIELD_NUMBER = 4;
    private String domain_ = "";
    public static final int PATH_FIELD_NUMBER = 5;
    private String path_ = "";
    public static final int CREATION_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 6;
    private long creationTimeWindowsEpochMicros_;
    public static final int EXPIRY_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 7;
    private long expiryTimeWindowsEpochMicros_;
    public static final int LAST_ACCESS_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 8;
    private long lastAccessTimeWindowsEpochMicros_;
    public static final int LAST_UPDATE_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 9;
    private long lastUpdateTimeWindowsEpochMicros_;
    public static final int SECURE_FIELD_NUMBER = 10;
    private boolean secure_;
    public static final int HTTPONLY_FIELD_NUMBER = 11;
    private boolean httponly_;
    public static final int SITE_RESTRICTIONS_FIELD_NUMBER = 12;
    /**
     * Enum fields hold the raw wire number. Accepted values are checked by the verifier listed
     * next to each field in BUILD_MESSAGE_INFO.
     */
    private int siteRestrictions_;
    public static final int PRIORITY_FIELD_NUMBER = 13;
    private int priority_;
    public static final int SOURCE_SCHEME_FIELD_NUMBER = 14;
    private int sourceScheme_;
    public static final int PARTITION_KEY_FIELD_NUMBER = 15;
    /**
     * A nested message field that stays null until it is set.
     */
    private TopLevelSiteSpecifics partitionKey_;
    public static final int SOURCE_PORT_FIELD_NUMBER = 16;
    private int sourcePort_;
    public static final int SOURCE_TYPE_FIELD_NUMBER = 17;
    private int sourceType_;
    private static final CookieSpecifics DEFAULT_INSTANCE;
    /**
     * This field is volatile so that the double-checked creation in GET_PARSER publishes a fully
     * built parser to other threads.
     */
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        // Registering the default instance lets the runtime look it up by class before any other
        // instance exists.
        CookieSpecifics cookieSpecifics = new CookieSpecifics();
        DEFAULT_INSTANCE = cookieSpecifics;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CookieSpecifics.class, cookieSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CookieSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Each name must match a declared field exactly. The order is bitField0_ followed
                // by fields in field-number order, with each enum field immediately followed by
                // its verifier. If the names or order drift from the declarations, the runtime's
                // layout breaks.
                Object[] objects = {"bitField0_", "uniqueKey_", "name_", "value_", "domain_", "path_", "creationTimeWindowsEpochMicros_", "expiryTimeWindowsEpochMicros_", "lastAccessTimeWindowsEpochMicros_", "lastUpdateTimeWindowsEpochMicros_", "secure_", "httponly_", "siteRestrictions_", CookieSpecifics$CookieSameSite.internalGetVerifier(), "priority_", CookieSpecifics$CookiePriority.internalGetVerifier(), "sourceScheme_", CookieSpecifics$CookieSourceScheme.internalGetVerifier(), "partitionKey_", "sourcePort_", "sourceType_", CookieSpecifics$CookieSourceType.internalGetVerifier()};
                CookieSpecifics cookieSpecifics = DEFAULT_INSTANCE;
                Object create = newMessageInfo(cookieSpecifics,
                        "",
                        objects);
                return create;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the lock is taken only while PARSER is still null. The
                // second check inside the lock ensures that racing threads end up sharing a single
                // parser.
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (CookieSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, because no field is checked when deciding whether the message
                // is initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // There is nothing to store, so the call is a no-op.
                return null;
            default:
                // Any other operation is rejected with UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

}
