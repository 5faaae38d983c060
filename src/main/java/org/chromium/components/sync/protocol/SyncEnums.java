package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;

/** The sync protocol's enums that the browser sync engine sends and reads (numbers as on the wire). */
public final class SyncEnums {
    private SyncEnums() {}

    public enum GetUpdatesOrigin implements Internal.EnumLite {
        UNKNOWN_ORIGIN(0), PERIODIC(4), NEWLY_SUPPORTED_DATATYPE(7), MIGRATION(8), NEW_CLIENT(9), RECONFIGURATION(10),
        GU_TRIGGER(12), RETRY(13), PROGRAMMATIC(14);
        private final int number;
        GetUpdatesOrigin(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
    }

    public enum PageTransition implements Internal.EnumLite {
        LINK(0), TYPED(1), AUTO_BOOKMARK(2), AUTO_SUBFRAME(3), MANUAL_SUBFRAME(4), GENERATED(5), AUTO_TOPLEVEL(6),
        FORM_SUBMIT(7), RELOAD(8), KEYWORD(9), KEYWORD_GENERATED(10);
        private final int number;
        PageTransition(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static PageTransition forNumber(int number) {
            for (PageTransition value : values()) if (value.number == number) return value;
            return null;
        }
        public static Internal.EnumVerifier internalGetVerifier() { return PageTransitionVerifier.INSTANCE; }
    }

    public enum BrowserType implements Internal.EnumLite {
        TYPE_TABBED(1), TYPE_POPUP(2), TYPE_CUSTOM_TAB(3);
        private final int number;
        BrowserType(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
    }

    public enum DeviceType implements Internal.EnumLite {
        TYPE_WIN(1), TYPE_MAC(2), TYPE_LINUX(3), TYPE_CROS(4), TYPE_OTHER(5), TYPE_PHONE(6), TYPE_TABLET(7);
        private final int number;
        DeviceType(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static DeviceType forNumber(int number) {
            for (DeviceType value : values()) if (value.number == number) return value;
            return null;
        }
    }

    public enum DeviceFormFactor implements Internal.EnumLite {
        DEVICE_FORM_FACTOR_UNSPECIFIED(0), DEVICE_FORM_FACTOR_DESKTOP(1), DEVICE_FORM_FACTOR_PHONE(2),
        DEVICE_FORM_FACTOR_TABLET(3);
        private final int number;
        DeviceFormFactor(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
    }

    public enum OsType implements Internal.EnumLite {
        OS_TYPE_UNSPECIFIED(0), OS_TYPE_WINDOWS(1), OS_TYPE_MAC(2), OS_TYPE_LINUX(3), OS_TYPE_CHROME_OS_ASH(4),
        OS_TYPE_ANDROID(5), OS_TYPE_IOS(6);
        private final int number;
        OsType(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static OsType forNumber(int number) {
            for (OsType value : values()) if (value.number == number) return value;
            return null;
        }
    }

    /** ClientToServerResponse.error_code. */
    public enum ErrorType implements Internal.EnumLite {
        SUCCESS(0), NOT_MY_BIRTHDAY(2), THROTTLED(3), CLEAR_PENDING(5), TRANSIENT_ERROR(6), MIGRATION_DONE(7),
        DISABLED_BY_ADMIN(8), PARTIAL_FAILURE(10), CLIENT_DATA_OBSOLETE(11), ENCRYPTION_OBSOLETE(12), UNKNOWN(100);
        private final int number;
        ErrorType(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static ErrorType forNumber(int number) {
            for (ErrorType value : values()) if (value.number == number) return value;
            return null;
        }
    }
}
