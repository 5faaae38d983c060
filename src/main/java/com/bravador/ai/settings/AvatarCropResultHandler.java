/*
 * Handles a Boolean result by opening the pending avatar image for cropping. The URI string kept
 * in pendingUri is parsed and the holder is cleared. launchOpenAvatarCrop runs only when the
 * result is true and a URI was pending.
 */
package com.bravador.ai.settings;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

public final class AvatarCropResultHandler implements kotlin.jvm.functions.Function1 {
    public final MutableState pendingUri;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final MutableState errorMessage;
    public final MutableState avatarBitmap;

    public AvatarCropResultHandler(MutableState pendingUri, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState errorMessage, MutableState avatarBitmap) {
        super();
        this.pendingUri = pendingUri;
        this.scope = scope;
        this.context = context;
        this.errorMessage = errorMessage;
        this.avatarBitmap = avatarBitmap;
    }

    @Override
    public final Object invoke(Object object) {
        // Unboxing cast, so the argument must be a non-null Boolean.
        boolean granted = (Boolean) object;
        Uri uri = null;
        String string = (String)this.pendingUri.getValue();
        if (string != null) {
            uri = Uri.parse(string);
        }

        // The holder is cleared before the check, so a false result also discards the pending URI
        // and a repeated result finds nothing to open.
        this.pendingUri.setValue(null);
        if (granted) {
            if (uri != null) {
                OpenAvatarCropKt.launchOpenAvatarCrop(this.scope, this.context, uri, this.errorMessage, this.avatarBitmap);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
