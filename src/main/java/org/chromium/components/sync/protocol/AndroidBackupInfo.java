/*
 * Defines a protobuf-lite message holding a package name string, a package version int and two
 * long values, with field numbers 1 to 4. The protobuf runtime drives everything through
 * dynamicMethod, passing a MethodToInvoke to get a new instance, a builder, field metadata, the
 * default instance or the parser. The static block builds and registers the single default
 * instance before any of these requests can run, and builders and the parser are both created from
 * it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class AndroidBackupInfo extends com.google.protobuf.GeneratedMessageLite {
    public static final int LAST_BACKUP_ANDROID_ID_FIELD_NUMBER = 3;
    public static final int LAST_BACKUP_TIME_FIELD_NUMBER = 4;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
    public static final int PACKAGE_VERSION_FIELD_NUMBER = 2;
    /**
     * Set once in the static block; GET_DEFAULT_INSTANCE returns it, and NEW_BUILDER and
     * GET_PARSER use it as their template.
     */
    private static final AndroidBackupInfo DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private int bitField0_;
    private long lastBackupAndroidId_;
    private long lastBackupTime_;
    private int packageVersion_;
    private String packageName_;

    static {
        AndroidBackupInfo defaultInstance = new AndroidBackupInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AndroidBackupInfo.class, defaultInstance);
    }

    public AndroidBackupInfo() {
        // Only the string needs an explicit start value; without it the field would be null, while
        // the int and longs already default to 0.
        this.packageName_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AndroidBackupInfo();
            case NEW_BUILDER:
                return new MessageBuilder(AndroidBackupInfo.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // bitField0_ comes first, then the field names in field-number order: packageName_
                // 1, packageVersion_ 2, lastBackupAndroidId_ 3, lastBackupTime_ 4.
                Object[] arr = new Object[]{"bitField0_", "packageName_", "packageVersion_", "lastBackupAndroidId_", "lastBackupTime_"};
                return newMessageInfo(AndroidBackupInfo.DEFAULT_INSTANCE, "", arr);
            case GET_DEFAULT_INSTANCE:
                return AndroidBackupInfo.DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = AndroidBackupInfo.PARSER;
                if (parser == null) {
                    synchronized (AndroidBackupInfo.class) {
                        parser = AndroidBackupInfo.PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            AndroidBackupInfo.PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns the constant 1, so the message always reports itself initialized, and
                // the SET case below stores nothing.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
