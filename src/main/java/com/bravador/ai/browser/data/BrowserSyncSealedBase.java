/*
 * Memberless abstract base with no state; subclasses supply every distinction.
 */
package com.bravador.ai.browser.data;

public abstract class BrowserSyncSealedBase {
}
