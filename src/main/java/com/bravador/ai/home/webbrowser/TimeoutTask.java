/*
 * Runnable that performs one deferred download step when run. Types 0 and 1 deliver a request or a
 * progress item to a DownloadSession's callbacks, and any other type fails a pending download
 * through the bridge as a preparation timeout.
 */
package com.bravador.ai.home.webbrowser;

public final class TimeoutTask implements Runnable {
    public final Object payload;
    public final int type;
    public final Object value;

    /**
     * value and payload must have the classes that the chosen type casts them to; a mismatch
     * throws ClassCastException when run, not at construction.
     */
    public TimeoutTask(int i, Object obj, Object obj2) {
        this.type = i;
        this.value = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DownloadSession downloadSession = (DownloadSession) this.value;
                AndroidHomeWebBrowserDownloadRequest androidHomeWebBrowserDownloadRequest = (AndroidHomeWebBrowserDownloadRequest) this.payload;
                downloadSession.getOnPrepared().invoke(androidHomeWebBrowserDownloadRequest);
                return;
            }
            case 1: {
                DownloadSession downloadSession = (DownloadSession) this.value;
                HomeWebBrowserDownloadItem homeWebBrowserDownloadItem = (HomeWebBrowserDownloadItem) this.payload;
                downloadSession.getOnProgress().invoke(homeWebBrowserDownloadItem);
                return;
            }
            // The pending request's id selects which download the bridge fails, and the reason
            // passed is the fixed text for a timeout.
            default:
                ((WebDownloadBridge) this.value).failDownload(((AndroidHomeWebBrowserDownloadRequest) this.payload).getId(), "preparation timeout", true, null);
                return;
        }
    }
}
