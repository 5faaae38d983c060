/*
 * Empty marker interface with no members and no behaviour of its own.
 */
package com.bravador.ai.webview;

public interface WebViewMarker {
}
