/*
 * Groups seven browser data objects into one holder with final fields: profile store, bookmarks,
 * open tabs, synced sessions, history, sync scheduler and diagnostics session. equals, hashCode
 * and toString each cover every field in declaration order. Whether two holders are equal
 * therefore rests on each component's own equals.
 */
package com.bravador.ai;

import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository;
import com.bravador.ai.browser.data.BrowserProfileStore;
import com.bravador.ai.browser.data.BrowserSyncScheduler;
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository;
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository;
import com.bravador.ai.browser.data.SessionBrowserOpenTabsRepository;
import com.bravador.ai.browser.diagnostics.DiagnosticSession;

public final class HomeBrowserRepositories {

    public final BrowserProfileStore profileStore;

    public final JsonBrowserBookmarkRepository bookmarks;

    public final SessionBrowserOpenTabsRepository openTabs;

    public final JsonBrowserSyncedSessionRepository syncedSessions;

    public final AndroidBrowserHistoryRepository history;

    public final BrowserSyncScheduler syncScheduler;

    public final DiagnosticSession diagnostics;

    public HomeBrowserRepositories(BrowserProfileStore browserProfileStore, JsonBrowserBookmarkRepository jsonBrowserBookmarkRepository, SessionBrowserOpenTabsRepository sessionBrowserOpenTabsRepository, JsonBrowserSyncedSessionRepository jsonBrowserSyncedSessionRepository, AndroidBrowserHistoryRepository androidBrowserHistoryRepository, BrowserSyncScheduler browserSyncScheduler, DiagnosticSession diagnosticSession) {
        this.profileStore = browserProfileStore;
        this.bookmarks = jsonBrowserBookmarkRepository;
        this.openTabs = sessionBrowserOpenTabsRepository;
        this.syncedSessions = jsonBrowserSyncedSessionRepository;
        this.history = androidBrowserHistoryRepository;
        this.syncScheduler = browserSyncScheduler;
        this.diagnostics = diagnosticSession;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without touching any field.
        if (!(obj instanceof HomeBrowserRepositories)) {
            return false;
        }
        HomeBrowserRepositories homeBrowserRepositories = (HomeBrowserRepositories) obj;
        // Fields are compared in declaration order, and the && chain stops at the first mismatch.
        // Each field of this holder is dereferenced, so a holder built with a null component
        // throws when that field is reached rather than returning false.
        return this.profileStore.equals(homeBrowserRepositories.profileStore) && this.bookmarks.equals(homeBrowserRepositories.bookmarks) && this.openTabs.equals(homeBrowserRepositories.openTabs) && this.syncedSessions.equals(homeBrowserRepositories.syncedSessions) && this.history.equals(homeBrowserRepositories.history) && this.syncScheduler.equals(homeBrowserRepositories.syncScheduler) && this.diagnostics.equals(homeBrowserRepositories.diagnostics);
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier fold, starting from profileStore: each step multiplies the
        // running value by 31 and adds the next field's hash. With every hash equal to 1, the
        // result is 1 + 31 + 31² + … + 31⁶ = 917,087,137, which fits in an int; larger hashes wrap
        // on overflow.
        return this.diagnostics.hashCode() + ((this.syncScheduler.hashCode() + ((this.history.hashCode() + ((this.syncedSessions.hashCode() + ((this.openTabs.hashCode() + ((this.bookmarks.hashCode() + (this.profileStore.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order and uses each component's own toString.
        return "HomeBrowserRepositories(profileStore=" + this.profileStore + ", bookmarks=" + this.bookmarks + ", openTabs=" + this.openTabs + ", syncedSessions=" + this.syncedSessions + ", history=" + this.history + ", syncScheduler=" + this.syncScheduler + ", diagnostics=" + this.diagnostics + ")";
    }
}
