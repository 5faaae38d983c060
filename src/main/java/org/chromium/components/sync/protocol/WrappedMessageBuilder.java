/*
 * Edits a TabSessionState held by the builder. Each method first calls copyOnWrite, so a message
 * already produced by build is not changed, and then passes its value to a static TabSessionState
 * mutator. What a method changes is set by the mutator it calls, not by the method's own name.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class WrappedMessageBuilder extends GeneratedMessageLite.Builder {
    /**
     * Every method casts the held instance to TabSessionState, so the default instance passed here
     * must be of that type.
     */
    public WrappedMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Appends the entry to the navigation list, so repeated calls add entries instead of replacing
     * one.
     */
    public final void setPayload(TabNavigationEntry value) {
        copyOnWrite();
        TabSessionState.addNavigation((TabSessionState) this.instance, value);
    }

    public final void setBrowserType(SyncEnums.BrowserType value) {
        copyOnWrite();
        TabSessionState.setBrowserType((TabSessionState) this.instance, value);
    }

    public final void setCount(int value) {
        copyOnWrite();
        // Stores value as the current navigation index.
        TabSessionState.setCurrentNavigationIndex((TabSessionState) this.instance, value);
    }

    public final void setName(String value) {
        copyOnWrite();
        // Writes value into the favicon source field.
        TabSessionState.setFaviconSource((TabSessionState) this.instance, value);
    }

    public final void setTimestamp(long value) {
        copyOnWrite();
        TabSessionState.setLastActiveTimeUnixEpochMillis((TabSessionState) this.instance, value);
    }

    public final void setStatus(int value) {
        copyOnWrite();
        // Writes value into the tab id.
        TabSessionState.setTabId((TabSessionState) this.instance, value);
    }

    public final void setFlags(int value) {
        copyOnWrite();
        // Writes value into the tab visual index.
        TabSessionState.setTabVisualIndex((TabSessionState) this.instance, value);
    }

    public final void clearPayload() {
        copyOnWrite();
        // Takes no argument and resets the window id through setDefaultWindowId.
        TabSessionState.setDefaultWindowId((TabSessionState) this.instance);
    }
}
