/*
 * Defines a protobuf-lite message with ten fields: four strings, five booleans and one int,
 * numbered 1 to 10. The protobuf runtime works with it only through dynamicMethod, which hands out
 * new instances, a builder, field metadata, the default instance and a parser. The static block
 * creates and registers the default instance first; builders and the parser are both made from it.
 * Field storage is declared alphabetically, while the metadata array lists the fields by field
 * number.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class ExtensionSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int ALL_URLS_ENABLED_FIELD_NUMBER = 9;
    public static final int DISABLE_REASONS_FIELD_NUMBER = 10;
    private static final ExtensionSpecifics DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int INCOGNITO_ENABLED_FIELD_NUMBER = 5;
    public static final int INSTALLED_BY_CUSTODIAN_FIELD_NUMBER = 8;
    public static final int NAME_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int REMOTE_INSTALL_FIELD_NUMBER = 7;
    public static final int UPDATE_URL_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 2;
    private boolean allUrlsEnabled_;
    private int bitField0_;
    private int disableReasons_;
    private boolean enabled_;
    private boolean incognitoEnabled_;
    private boolean installedByCustodian_;
    private boolean remoteInstall_;
    /**
     * The strings start empty rather than null, so a freshly created message never holds a null
     * string.
     */
    private String id_ = "";
    private String version_ = "";
    private String updateUrl_ = "";
    private String name_ = "";

    static {
        ExtensionSpecifics extensionSpecifics = new ExtensionSpecifics();
        // Registered with the runtime here, once per class load, before any dynamicMethod request
        // can need it.
        DEFAULT_INSTANCE = extensionSpecifics;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ExtensionSpecifics.class, extensionSpecifics);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ExtensionSpecifics();
            }
            case NEW_BUILDER: {
                // Returns a PasswordReuseEventBuilder seeded with this class's default instance.
                return new PasswordReuseEventBuilder(ExtensionSpecifics.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_ the names follow the field numbers: id_ 1, version_ 2,
                // updateUrl_ 3, enabled_ 4, incognitoEnabled_ 5, name_ 6, remoteInstall_ 7,
                // installedByCustodian_ 8, allUrlsEnabled_ 9, disableReasons_ 10.
                return newMessageInfo(ExtensionSpecifics.DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "id_", "version_", "updateUrl_", "enabled_", "incognitoEnabled_", "name_", "remoteInstall_", "installedByCustodian_", "allUrlsEnabled_", "disableReasons_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return ExtensionSpecifics.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser parser = ExtensionSpecifics.PARSER;
                if (parser == null) {
                    synchronized (ExtensionSpecifics.class) {
                        // The second read inside the lock keeps a parser stored by another thread
                        // instead of replacing it, so only one parser is ever stored.
                        parser = ExtensionSpecifics.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            ExtensionSpecifics.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // A constant 1 means the message is always reported as initialized.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
