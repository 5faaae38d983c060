/*
 * Click handler for one settings entry. invoke logs a click through PageTracker under a key built
 * from the entry, runs the wrapped onClick callback, and returns Unit. The int kind only picks a
 * switch branch. Every branch, default included, does the same two steps, so the logged key and
 * the follow-up action depend only on entry and onClick.
 */
package com.bravador.ai;

import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.settings.SettingsMainEntry;

import java.util.Locale;

import kotlin.Unit;

import navigation.ActionCallback;

public final class SettingsEntryLogger implements ActionCallback {

    /**
     * Chooses the switch branch only; since the branches are identical, changing kind has no
     * visible effect on logging or on the callback.
     */
    public final int kind;

    /**
     * Its name() feeds the tracked key, so entry must be non-null; a null entry throws before
     * anything is logged or clicked.
     */
    public final SettingsMainEntry entry;

    /**
     * Called once per invoke, after the click is logged; its return value is dropped.
     */
    public final ActionCallback onClick;

    /**
     * Parameters come in the order entry, onClick, kind, which differs from the field order, so
     * callers must pass kind last.
     */
    public SettingsEntryLogger(SettingsMainEntry entry, ActionCallback onClick, int kind) {
        this.kind = kind;
        this.entry = entry;
        this.onClick = onClick;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Worked key: an entry whose name() is DARK_MODE is logged as settings.dark_mode, and one
        // named Privacy as settings.privacy.
        switch (this.kind) {
            case 0:
                // The tracked key comes from the enum constant's declared name, so renaming a
                // constant changes the logged key. Locale.ROOT keeps the lowercasing the same on
                // every device; under a Turkish default locale, 'I' would lower to dotless 'ı'.
                // No target page and no metadata (trackClick's defaults).
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                // Logging comes first, so the event is recorded even if onClick then throws; an
                // exception from trackClick instead stops onClick from running.
                this.onClick.invoke();
                break;
            case 1:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 2:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 3:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 4:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 5:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 6:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 7:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 8:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 9:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 10:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 11:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 12:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 13:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 14:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            case 15:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
            // Reached for any kind outside 0 to 15, including negatives, and does exactly what the
            // numbered cases do.
            default:
                PageTracker.INSTANCE.trackClick("settings." + this.entry.name().toLowerCase(Locale.ROOT), null, kotlin.collections.MapsKt.emptyMap());
                this.onClick.invoke();
                break;
        }
        // Unit is returned whichever branch ran, so callers get no signal about which kind was
        // used.
        return Unit.INSTANCE;
    }
}
