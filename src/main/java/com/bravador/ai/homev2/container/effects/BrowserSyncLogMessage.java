/*
 * Lazily builds a browser sync log line from the trigger and run mode captured at construction, so
 * the string is only assembled when invoke is called.
 */
package com.bravador.ai.homev2.container.effects;

import com.bravador.ai.browser.data.BrowserSyncRunMode;
import com.bravador.ai.browser.data.BrowserSyncTrigger;

import navigation.ActionCallback;

public final class BrowserSyncLogMessage implements ActionCallback
{
    public final int kind;
    public final BrowserSyncTrigger trigger;
    public final BrowserSyncRunMode mode;

    public BrowserSyncLogMessage(BrowserSyncTrigger trigger, BrowserSyncRunMode mode, int kind)
    {
        super();
        this.kind = kind;
        this.trigger = trigger;
        this.mode = mode;
    }

    @Override
    public Object invoke()
    {
        // Kind 0 yields the cancelled message and any other kind the failed one; both append
        // trigger and mode through their string forms.
        switch (kind) {
            case 0:
                return "browser sync run cancelled trigger=" + trigger + " mode=" + mode;
            default:
                return "browser sync run failed trigger=" + trigger + " mode=" + mode;
        }
    }
}
