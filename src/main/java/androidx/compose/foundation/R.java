package androidx.compose.foundation;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static int compose_prefetch_scheduler = 2131296340;
    }

    public static final class string {

        private string() {
        }

        public static int androidx_compose_foundation_autofill = 2131689499;
        public static int tooltip_description = 2131689628;
        public static int tooltip_label = 2131689629;
    }
}
