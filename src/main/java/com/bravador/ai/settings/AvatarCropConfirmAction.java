package com.bravador.ai.settings;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

/**
 * Confirms the avatar crop. zoom is copied at creation. Rotation and offset are passed as state
 * holders, so whatever values they hold when read are the ones used.
 */
public final class AvatarCropConfirmAction implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState cropSource;
    public final MutableState cropVisible;
    public final kotlin.jvm.functions.Function1 onAvatarChange;
    public final Bitmap bitmap;
    public final float zoom;
    public final MutableFloatState rotationDegrees;
    public final MutableState offsetState;

    public AvatarCropConfirmAction(kotlinx.coroutines.CoroutineScope scope, MutableState cropSource, MutableState cropVisible, kotlin.jvm.functions.Function1 onAvatarChange, Bitmap bitmap, float zoom, MutableFloatState rotationDegrees, MutableState offsetState) {
        super();
        this.scope = scope;
        this.cropSource = cropSource;
        this.cropVisible = cropVisible;
        this.onAvatarChange = onAvatarChange;
        this.bitmap = bitmap;
        this.zoom = zoom;
        this.rotationDegrees = rotationDegrees;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke() {
        // Both state changes happen synchronously, before the work is launched. The launched block
        // also receives both states and the change callback.
        this.cropSource.setValue(null);
        this.cropVisible.setValue(Boolean.TRUE);
        // cropAndUseAvatar(onUse, bitmap, viewport side, zoom, offset, rendering flag, error message): the
        // fields named zoom and rotationDegrees hold the viewport side and the zoom state.
        CropAndUseAvatarKt.launchCropAndUseAvatar(this.scope, this.onAvatarChange, this.bitmap, this.zoom, this.rotationDegrees, this.offsetState, this.cropVisible, this.cropSource);
        return kotlin.Unit.INSTANCE;
    }
}
