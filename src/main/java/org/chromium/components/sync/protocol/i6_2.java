package org.chromium.components.sync.protocol;

/** HistoryDeleteDirectiveSpecifics: a time range directive (2) or a url directive (3). */
public final class i6_2 extends SyncMessage<i6_2> {
    public static i6_2 u() { return new i6_2(); }

    public i6_2 e(id timeRangeDirective) { return set(2, timeRangeDirective); }

    public i6_2 f(qd urlDirective) { return set(3, urlDirective); }

    public boolean s() { return has(2); }

    public id q() { return msg(2, id::new); }

    public boolean t() { return has(3); }

    public qd r() { return msg(3, qd::new); }
}
