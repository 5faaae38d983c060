/*
 * Starts the avatar crop when the user confirms. invoke resets the error message and marks
 * rendering, then hands the bitmap, viewport size, zoom and offset holders to
 * launchCropAndUseAvatar. That call also gets both state holders and onAvatarChange, so it can
 * report its own outcome.
 */
package com.bravador.ai.settings;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

/**
 * Confirms the avatar crop. viewportSidePx is copied at creation. Zoom and offset are passed as state
 * holders, so whatever values they hold when read are the ones used.
 */
public final class AvatarCropConfirmAction implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState cropErrorMessage;
    public final MutableState isRendering;
    public final kotlin.jvm.functions.Function1 onAvatarChange;
    public final Bitmap bitmap;
    public final float viewportSidePx;
    public final MutableFloatState zoom;
    public final MutableState offsetState;

    public AvatarCropConfirmAction(kotlinx.coroutines.CoroutineScope scope, MutableState cropErrorMessage, MutableState isRendering, kotlin.jvm.functions.Function1 onAvatarChange, Bitmap bitmap, float viewportSidePx, MutableFloatState zoom, MutableState offsetState) {
        super();
        this.scope = scope;
        this.cropErrorMessage = cropErrorMessage;
        this.isRendering = isRendering;
        this.onAvatarChange = onAvatarChange;
        this.bitmap = bitmap;
        this.viewportSidePx = viewportSidePx;
        this.zoom = zoom;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke() {
        this.cropErrorMessage.setValue(null);
        this.isRendering.setValue(Boolean.TRUE);
        CropAndUseAvatarKt.launchCropAndUseAvatar(this.scope, this.onAvatarChange, this.bitmap, this.viewportSidePx, this.zoom, this.offsetState, this.isRendering, this.cropErrorMessage);
        return kotlin.Unit.INSTANCE;
    }
}
