/*
 * Finishes a PixelCopy of a browser window into a Bitmap and resumes a waiting coroutine with the
 * outcome. The constructor captures the target bitmap, the snapshot geometry and a fill color.
 * onPixelCopyFinished then either hands on the copied bitmap as it is, or pads it into a taller
 * bitmap. It resumes the continuation with Captured or PixelCopyFailed, and recycles here every
 * bitmap it does not hand on.
 */
package com.bravador.ai.home.webbrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.PixelCopy;

import kotlinx.coroutines.CancellableContinuation;

public final class BitmapPixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final CancellableContinuation continuation;
    public final Bitmap bitmap;
    public final HomeBrowserWindowSnapshotSize snapshotSize;
    public final int copiedHeight;
    public final int width;
    public final int backgroundColor;

    public BitmapPixelCopyCallback(CancellableContinuation continuation, Bitmap bitmap, HomeBrowserWindowSnapshotSize snapshotSize, int copiedHeight, int width, int backgroundColor) {
        this.continuation = continuation;
        this.bitmap = bitmap;
        this.snapshotSize = snapshotSize;
        this.copiedHeight = copiedHeight;
        this.width = width;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        CancellableContinuation continuation = this.continuation;
        // If the waiting coroutine is no longer active, nothing will take the bitmap, so it is
        // recycled and nothing is resumed.
        if (!continuation.isActive()) {
            this.bitmap.recycle();
            return;
        }
        Bitmap result = null;
        // 0 is PixelCopy.SUCCESS
        if (copyResult == 0) {
            HomeBrowserWindowSnapshotSize snapshotSize = this.snapshotSize;
            int maskedTop = snapshotSize.maskedTop;
            int fullHeight = snapshotSize.fullHeight;
            // The copy is used directly only when it already covers the full height with nothing
            // masked at the top. The height compared here comes from this object's own
            // copiedHeight field, not from snapshotSize.
            if (fullHeight == this.copiedHeight && maskedTop == 0) {
                result = this.bitmap;
            } else {
                int width = this.width;
                int backgroundColor = this.backgroundColor;
                Bitmap source = this.bitmap;
                try {
                    // Padding example: with fullHeight 2000, maskedTop 200 and a copy 1800 rows
                    // tall, a 2000-row bitmap of width this.width is filled with backgroundColor
                    // and the copy is drawn at y=200. The top 200 rows keep the fill color.
                    Bitmap fullBitmap = Bitmap.createBitmap(width, fullHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(fullBitmap);
                    canvas.drawColor(backgroundColor);
                    canvas.drawBitmap(source, 0.0f, maskedTop, null);
                    result = fullBitmap;
                } catch (Throwable throwable) {
                    // A failed padding leaves result null: the copy is reported as failed.
                }
            }
        }
        // The source is recycled whenever it is not the bitmap being handed on: after padding,
        // after a failed copy, or after a failed padding.
        if (result != this.bitmap) {
            this.bitmap.recycle();
        }
        // A null result is a failed copy. RECYCLE_BITMAP is given as the handler for a value that
        // arrives after cancellation.
        WebViewCaptureResult captured = result != null ? new WebViewCaptureResult.Captured(result) : WebViewCaptureResult.PixelCopyFailed.INSTANCE;
        continuation.resume(captured, BitmapRecycleCallback.Companion.getRECYCLE_BITMAP());
    }
}
