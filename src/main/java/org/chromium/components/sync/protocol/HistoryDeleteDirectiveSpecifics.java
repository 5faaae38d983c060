package org.chromium.components.sync.protocol;

/** HistoryDeleteDirectiveSpecifics: a time range directive (2) or a url directive (3). */
public final class HistoryDeleteDirectiveSpecifics extends SyncMessage<HistoryDeleteDirectiveSpecifics> {
    public static HistoryDeleteDirectiveSpecifics u() { return new HistoryDeleteDirectiveSpecifics(); }

    public HistoryDeleteDirectiveSpecifics e(TimeRangeDirective timeRangeDirective) { return set(2, timeRangeDirective); }

    public HistoryDeleteDirectiveSpecifics f(UrlDirective urlDirective) { return set(3, urlDirective); }

    public boolean s() { return has(2); }

    public TimeRangeDirective q() { return msg(2, TimeRangeDirective::new); }

    public boolean t() { return has(3); }

    public UrlDirective r() { return msg(3, UrlDirective::new); }
}
