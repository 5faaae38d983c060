package com.bravador.ai;

import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.settings.SettingsMainEntry;

import java.util.Locale;

import kotlin.Unit;

import navigation.ActionCallback;

/**
 * Logs a settings click, then runs the click handler. Every kind takes the same path, including
 * any value above 15.
 */
public final class SettingsEntryLogger implements ActionCallback {

    public final int kind;

    public final SettingsMainEntry entry;

    public final ActionCallback onClick;

    public SettingsEntryLogger(SettingsMainEntry settingsMainEntry, ActionCallback actionCallback, int i) {
        this.kind = i;
        this.entry = settingsMainEntry;
        this.onClick = actionCallback;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The tracked key comes from the enum constant's declared name, so renaming a
                // constant changes the logged key. Locale.ROOT keeps the lowercasing the same on
                // every device; under a Turkish default locale, 'I' would lower to dotless 'ı'.
                // Mask 6 (binary 110) tells the Kotlin default-argument bridge to use the defaults
                // for the second and third parameters, so both nulls are ignored.
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                // Tracking runs first, so if it throws, the handler never runs.
                this.onClick.invoke();
                break;
            case 1:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 2:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 3:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 4:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 5:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 6:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 7:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 8:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 9:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 10:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 11:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 12:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 13:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 14:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            case 15:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
            default:
                PageTracker.trackClick$default(PageTracker.instance, StringExtensions.lowercasePrefixed(this.entry.name(), Locale.ROOT, "toLowerCase(...)", "settings."), null, null, 6);
                this.onClick.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
