/*
 * Builds a lookup table from HomeWebBrowserDownloadStatus ordinals to the fixed case numbers 1
 * through 6, so that a switch over a status can branch on small integers that stay the same.
 */
package com.bravador.ai.home.webbrowser;

public abstract class HomeWebBrowserDownloadStatusMap {
    public static final int[] $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserDownloadStatus;

    static {
        // The array is sized by the enum's constant count at run time. Each try block fills one
        // slot, and a NoSuchFieldError for a constant that is absent at run time leaves that slot
        // at 0, which matches no case.
        int[] ordinals = new int[HomeWebBrowserDownloadStatus.values().length];
        try {
            ordinals[HomeWebBrowserDownloadStatus.Started.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserDownloadStatus.Paused.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserDownloadStatus.Completed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserDownloadStatus.Failed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserDownloadStatus.Cancelled.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HomeWebBrowserDownloadStatus.Interrupted.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$webbrowser$HomeWebBrowserDownloadStatus = ordinals;
    }
}
