package com.bravador.ai;

import navigation.ActionCallback;

/**
 * Selector 0 returns the capture-failure message for value. Any other selector returns g's result
 * for the fixed prefix and value.
 */
public final class ChannelInfoSupplier implements ActionCallback {
    public final int selector;
    public final String value;

    public ChannelInfoSupplier(String str, int i) {
        this.selector = i;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        String str = this.value;
        switch (i) {
            case 0:
                return HomeWebBrowserPinchActions$startChatPinchContextCapture$1.contextCaptureFailureMessage(str);
            default:
                // Reading the static field forces BravadorApplication to be initialised first; the
                // value itself is not used.
                int i2 = BravadorApplication.launchState;
                return "distribution channel=" + str;
        }
    }
}
