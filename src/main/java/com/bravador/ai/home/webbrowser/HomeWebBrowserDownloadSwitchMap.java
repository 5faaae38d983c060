/*
 * Maps the ordinals of the download source and destination enums to fixed case numbers 1 and 2. A
 * switch on those numbers does not depend on constant order.
 */
package com.bravador.ai.home.webbrowser;

public abstract class HomeWebBrowserDownloadSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadSource;
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadDestination;

    static {
        int[] sourceMap = new int[AndroidHomeWebBrowserDownloadSource.values().length];
        // A NoSuchFieldError for an absent constant is swallowed, leaving that slot at 0, which
        // matches no case.
        try {
            sourceMap[AndroidHomeWebBrowserDownloadSource.Network.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMap[AndroidHomeWebBrowserDownloadSource.WebData.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadSource = sourceMap;
        // Built the same way as the source map: Downloads→1, PhotoLibrary→2.
        int[] destinationMap = new int[AndroidHomeWebBrowserDownloadDestination.values().length];
        try {
            destinationMap[AndroidHomeWebBrowserDownloadDestination.Downloads.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            destinationMap[AndroidHomeWebBrowserDownloadDestination.PhotoLibrary.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$AndroidHomeWebBrowserDownloadDestination = destinationMap;
    }
}
