package com.bravador.ai.home.webbrowser;

// Marker interface.
public interface HomeWebBrowserActionHandler {}
