/*
 * Two fixed content surfaces, Pager and WebBrowser, with no fields or behaviour.
 */
package com.bravador.ai.home;

public enum HomeContentSurface {
    Pager,
    WebBrowser
}
