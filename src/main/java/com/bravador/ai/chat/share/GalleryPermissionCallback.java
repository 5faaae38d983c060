/*
 * Permission-result callback for saving the share image to the system gallery. When permission is
 * granted and an image file exists, it launches a save job on the given coroutine scope. When
 * permission is denied, it shows a toast through showToastIfAllowed, which receives the shared
 * permissionDenied flag.
 */
package com.bravador.ai.chat.share;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ValueCallback2;

public final class GalleryPermissionCallback implements ValueCallback2 {
    public final File imageFile;
    public final AtomicBoolean saveInProgress;
    public final CoroutineScope coroutineScope;
    public final Context context;
    public final AtomicBoolean permissionDenied;

    public GalleryPermissionCallback(File imageFile, AtomicBoolean saveInProgress, CoroutineScope coroutineScope, Context context, AtomicBoolean permissionDenied) {
        this.imageFile = imageFile;
        this.saveInProgress = saveInProgress;
        this.coroutineScope = coroutineScope;
        this.context = context;
        this.permissionDenied = permissionDenied;
    }

    @Override
    public final Object invoke(Object result) {
        // Unboxing throws if the result is null or not a Boolean.
        boolean granted = (Boolean) result;
        if (granted) {
            // With no image file, a granted result does nothing at all.
            if (imageFile != null) {
                // Only one save may run at a time.
                if (saveInProgress.compareAndSet(false, true)) {
                    // The job receives the same saveInProgress flag. This callback never clears
                    // that flag, so later grants start no new save while it stays true.
                    ChatShareSaveImageJob saveFn = new ChatShareSaveImageJob(context, imageFile, saveInProgress, permissionDenied);
                    // Started immediately with the default start mode and no extra coroutine
                    // context.
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, saveFn);
                }
            }
        } else {
            String message = "请在系统设置中允许 Lumora 将图片保存到系统相册";
            ChatShareToastsKt.showToastIfAllowed(permissionDenied, context, message);
        }
        return Unit.INSTANCE;
    }
}
