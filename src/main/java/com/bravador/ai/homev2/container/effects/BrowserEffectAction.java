/*
 * Callback carrying one untyped value whose meaning depends on kind: kind 0 treats it as a
 * BrowserSessionSnapshot passed to the restore effect's settle step, kind 1 as a
 * BrowserSyncRunResult passed to the sync result broadcast, and any other kind as an Android
 * Context. The value given to the constructor must match the kind, since each branch casts it
 * directly.
 */
package com.bravador.ai.homev2.container.effects;

import android.content.Context;

import com.bravador.ai.browser.data.BrowserSessionSnapshot;
import com.bravador.ai.browser.data.BrowserSyncRunResult;
import com.bravador.ai.home.SearchEngineLookup;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore;

import navigation.ActionCallback;

public final class BrowserEffectAction implements ActionCallback
{
    public final int kind;
    public final Object value;

    public BrowserEffectAction(Object value, int kind)
    {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0: // HomeV2BrowserRestoreEffects
                return HomeV2BrowserRestoreEffectsKt$HomeV2BrowserRestoreEffects$1$1.settle((BrowserSessionSnapshot) value);
            case 1:
                return HomeV2BrowserSyncEffectsKt$HomeV2BrowserSyncEffects$1$1.broadcastSyncResult((BrowserSyncRunResult) value);
            default: {
                // Resolves the search engine stored in the web browser settings
                Context context = (Context) value;
                // Settings are read from the store on every invoke, so the engine reflects what is
                // stored at call time.
                String searchEngineId = new HomeWebBrowserSettingsStore(context).read().searchEngineId;
                return SearchEngineLookup.fromValue(searchEngineId);
            }
        }
    }
}
