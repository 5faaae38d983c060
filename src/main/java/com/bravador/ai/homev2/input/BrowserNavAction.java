/*
 * Turns a fixed variant number into one call on a HomeV2Controller. This lets one class serve as
 * the callback for switching to chat, for the Back, Forward, Tabs and More browser commands, and
 * for switching to web.
 */
package com.bravador.ai.homev2.input;

import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand;
import com.bravador.ai.homev2.contracts.HomeV2InputMode;
import com.bravador.ai.homev2.controller.HomeV2Controller;

import navigation.ActionCallback;

import kotlin.Unit;

public final class BrowserNavAction implements ActionCallback {
    public final int variant;
    public final HomeV2Controller controller;

    /**
     * The variant is fixed at construction, so one instance always issues the same command.
     */
    public BrowserNavAction(HomeV2Controller homeV2Controller, int i) {
        this.variant = i;
        this.controller = homeV2Controller;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Each variant either switches the input mode or sends one browser command
        switch (this.variant) {
            case 0:
                this.controller.switchMode(HomeV2InputMode.Chat);
                break;
            case 1:
                this.controller.onBrowserCommand(HomeV2BrowserCommand.Back);
                break;
            case 2:
                this.controller.onBrowserCommand(HomeV2BrowserCommand.Forward);
                break;
            case 3:
                this.controller.onBrowserCommand(HomeV2BrowserCommand.Tabs);
                break;
            case 4:
                this.controller.onBrowserCommand(HomeV2BrowserCommand.More);
                break;
            // Any variant outside 0 to 4, including negative values, switches to Web mode.
            default:
                this.controller.switchMode(HomeV2InputMode.Web);
                break;
        }
        return Unit.INSTANCE;
    }
}
