/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.bravador.ai.home.webbrowser;

public interface WebBrowserListener {}
