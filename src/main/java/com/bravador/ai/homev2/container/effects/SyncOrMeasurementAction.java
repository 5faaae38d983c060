/*
 * Builds a change signature for one of two effects from two untyped values: kind 0 passes a
 * BrowserSyncTrigger and a String to the browser sync signature, and any other kind passes two
 * MutableStates to the page measurement signature. The values must match the kind, as each branch
 * casts them without checking.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.browser.data.BrowserSyncTrigger;

import navigation.ActionCallback;

public final class SyncOrMeasurementAction implements ActionCallback
{
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Unlike the sibling callbacks, this constructor takes kind as its first argument.
     */
    public SyncOrMeasurementAction(int kind, Object first, Object second)
    {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0:
                return HomeV2BrowserSyncEffectsKt$HomeV2BrowserSyncEffects$1$1.browserSyncSignature((BrowserSyncTrigger) first, (String) second);
            default:
                return HomeV2PageMeasurementEffectsKt$HomeV2PageMeasurementEffects$1$1.pageMeasurementSignature((MutableState) first, (MutableState) second);
        }
    }
}
