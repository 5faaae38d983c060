/*
 * Persists a set of host names under one key in app-wide private SharedPreferences.
 * loadDesktopSiteHosts reads the stored string set and normalizes each entry. setDesktopSiteHost
 * extracts a host from a URL, adds it to or removes it from the freshly loaded set, and writes the
 * whole set back in sorted order. Writes go through apply, so they are asynchronous and the method
 * returns before they reach disk.
 */
package com.bravador.ai.home.webbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import kotlin.collections.EmptySet;

public final class DesktopSiteHostStore {
    public final SharedPreferences prefs;

    public DesktopSiteHostStore(Context context) {
        // The application context keeps the store from holding on to an Activity; mode 0 is
        // MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences("bravador_home_web_browser_settings", 0);
    }

    // Reads the stored hosts, normalized (trimmed, trailing dots removed, lower case); invalid entries are skipped.
    public final Set loadDesktopSiteHosts() {
        // Serves both as the default when the key is missing and as the fallback when getStringSet
        // returns null, so the loop always has a set to iterate.
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stringSet = this.prefs.getStringSet("home_web_browser_desktop_site_hosts_v1", emptySet);
        Iterable iterableSet = (Iterable) (stringSet != null ? stringSet : emptySet);
        ArrayList hosts = new ArrayList<>();
        for (String str : (Iterable<String>) iterableSet) {
            String host = null;
            if (str != null) {
                String trimmed = kotlin.text.StringsKt.trim((CharSequence) str).toString();
                if (trimmed != null) {
                    String withoutDots = kotlin.text.StringsKt.trimEnd(trimmed, new char[]{'.'});
                    if (withoutDots != null) {
                        Locale locale = Locale.ROOT;
                        String lowerCase = withoutDots.toLowerCase(locale);
                        // Entries that become blank after trimming, or that contain '@', are
                        // dropped. For example, ' Example.COM. ' becomes 'example.com', while
                        // 'user@host' is skipped.
                        if (!kotlin.text.StringsKt.isBlank(lowerCase) && !kotlin.text.StringsKt.contains((CharSequence) lowerCase, (CharSequence) "@", false)) {
                            host = lowerCase;
                        }
                    }
                }
            }
            if (host != null) {
                hosts.add(host);
            }
        }
        // toSet collapses entries that normalize to the same host, such as 'A.com' and 'a.com.'.
        return kotlin.collections.CollectionsKt.toSet(hosts);
    }

    public final boolean setDesktopSiteHost(String url, boolean enabled) {
        // When no host can be extracted, nothing is written and false is returned.
        String extractHostFromUrl = HomeBrowserUrlUtils.INSTANCE.extractHostFromUrl(url);
        if (extractHostFromUrl == null) {
            return false;
        }
        // Works on a mutable copy, so the set returned by loadDesktopSiteHosts is not modified in
        // place.
        Set hosts = kotlin.collections.CollectionsKt.toMutableSet((Iterable) loadDesktopSiteHosts());
        if (enabled) {
            // Adding a host that is already present, or removing one that is absent, leaves the
            // set unchanged, but the write still happens and true is returned.
            hosts.add(extractHostFromUrl);
        } else {
            hosts.remove(extractHostFromUrl);
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        // A new TreeSet is passed to putStringSet, so the stored set is sorted lexicographically.
        // The added host is written as extractHostFromUrl returned it, and only later loads
        // normalize it.
        TreeSet<String> sortedHosts = new TreeSet<>();
        kotlin.collections.CollectionsKt.toCollection(hosts, sortedHosts);
        editor.putStringSet("home_web_browser_desktop_site_hosts_v1", sortedHosts).apply();
        return true;
    }
}
