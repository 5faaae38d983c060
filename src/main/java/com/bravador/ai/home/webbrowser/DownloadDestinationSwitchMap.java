/*
 * Maps each AndroidHomeWebBrowserDownloadDestination ordinal to a switch case number: Downloads to
 * 1 and PhotoLibrary to 2, while any other constant keeps 0.
 */
package com.bravador.ai.home.webbrowser;

public abstract class DownloadDestinationSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadDestination;

    static {
        int[] mapping = new int[AndroidHomeWebBrowserDownloadDestination.values().length];
        // Each lookup is guarded on its own, so a missing constant leaves its slot at 0 without
        // stopping the rest.
        try {
            mapping[AndroidHomeWebBrowserDownloadDestination.Downloads.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AndroidHomeWebBrowserDownloadDestination.PhotoLibrary.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadDestination = mapping;
    }
}
