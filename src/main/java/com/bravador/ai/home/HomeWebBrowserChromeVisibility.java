/*
 * Two-state chrome visibility value: Visible at ordinal 0 or Hidden at ordinal 1.
 */
package com.bravador.ai.home;

public enum HomeWebBrowserChromeVisibility {
    Visible,
    Hidden
}
