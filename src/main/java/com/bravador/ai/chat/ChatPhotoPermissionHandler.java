/*
 * Reacts to a photo permission result by updating the composer plus sheet, a stored attempt flag,
 * and the loading, error and picker state the screen shares through MutableState. The pending
 * request is cleared first. The outcome then decides between a coroutine that fills pickerState
 * and a prompt pointing to system settings.
 */
package com.bravador.ai.chat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ValueCallback2;

/** Handles the photo permission result: on grant opens the plus sheet and loads photos, otherwise records the attempt and asks the user to allow it in system settings. */
public final class ChatPhotoPermissionHandler implements ValueCallback2 {
    public final Context context;
    public final SharedPreferences preferences;
    public final CoroutineScope scope;
    public final ChatController notifier;
    public final MutableState pendingRequest;
    public final MutableState permissionPage;
    public final MutableState pickerState;
    public final MutableState errorState;
    public final MutableState loadingState;

    public ChatPhotoPermissionHandler(Context context, SharedPreferences preferences, CoroutineScope scope, ChatController notifier, MutableState pendingRequest, MutableState permissionPage, MutableState pickerState, MutableState errorState, MutableState loadingState) {
        this.context = context;
        this.preferences = preferences;
        this.scope = scope;
        this.notifier = notifier;
        this.pendingRequest = pendingRequest;
        this.permissionPage = permissionPage;
        this.pickerState = pickerState;
        this.errorState = errorState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result must be a non-null Boolean; null throws NullPointerException on unboxing.
        boolean granted = ((Boolean) obj).booleanValue();
        // Cleared before branching, so both outcomes end the outstanding request.
        pendingRequest.setValue(null);
        Context context = this.context;
        SharedPreferences sharedPreferences = this.preferences;
        MutableState page = this.permissionPage;
        // Also treats the permission as granted when the callback reports false but the context
        // already holds it.
        if (granted || ChatComposables2.isPhotoPermissionGranted(context)) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPreferences.edit().putBoolean("chat_photo_permission_request_attempted", false).apply();
            page.setValue(new ChatComposerPlusSheetState(true, ChatComposerPlusSheetPage.Main));
            // EmptyCoroutineContext adds nothing, so the coroutine runs in the scope's own context
            // and is cancelled with it.
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatScreenKt$ChatScreen$imageReadPermission$1$1$1(context, pickerState, null));
        } else {
            sharedPreferences.edit().putBoolean("chat_photo_permission_request_attempted", true).apply();
            page.setValue(new ChatComposerPlusSheetState(6));
            // Error is cleared and loading switched off, so the sheet shows neither after a
            // denial.
            errorState.setValue(null);
            ChatComposables2.updateLoadingState(loadingState, false);
            notifier.showMessage("请在系统设置中允许照片权限");
        }
        return Unit.INSTANCE;
    }
}
