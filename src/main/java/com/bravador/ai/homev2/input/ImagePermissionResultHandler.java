/*
 * Handles the result of a photo permission request for the chat composer attachment sheet. It
 * clears any pending error and records in preferences whether the request ended without photo
 * access. On denial it closes the flow and sends a message. Otherwise it reopens the sheet on its
 * main page and starts a coroutine with the permission request state.
 */
package com.bravador.ai.homev2.input;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatComposerPlusSheetPage;
import com.bravador.ai.chat.ChatComposerPlusSheetState;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import navigation.ValueCallback2;

public final class ImagePermissionResultHandler implements ValueCallback2 {
    public final Context context;
    public final SharedPreferences preferences;
    public final CoroutineScope scope;
    public final HomeV2ComposerRuntime messageHost;
    public final MutableState pendingErrorState;
    public final MutableState sheetPageState;
    public final MutableState permissionRequestState;
    public final MutableState pendingState;
    public final MutableState attachmentMenuState;

    public ImagePermissionResultHandler(Context context, SharedPreferences preferences, CoroutineScope scope, HomeV2ComposerRuntime messageHost, MutableState pendingErrorState, MutableState sheetPageState, MutableState permissionRequestState, MutableState pendingState, MutableState attachmentMenuState) {
        this.context = context;
        this.preferences = preferences;
        this.scope = scope;
        this.messageHost = messageHost;
        this.pendingErrorState = pendingErrorState;
        this.sheetPageState = sheetPageState;
        this.permissionRequestState = permissionRequestState;
        this.pendingState = pendingState;
        this.attachmentMenuState = attachmentMenuState;
    }

    @Override
    public final Object invoke(Object param) {
        // The argument must be a non-null Boolean, because null throws on unboxing.
        boolean granted = (Boolean) param;
        this.pendingErrorState.setValue(null);
        // A denial only counts when hasPhotoAccess also finds no access. A denied result while
        // access already exists takes the success path.
        if (!granted && !ChatComposables2.hasPhotoAccess(this.context)) {
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            this.preferences.edit().putBoolean("chat_photo_permission_request_attempted", true).apply();
            this.sheetPageState.setValue(new ChatComposerPlusSheetState(6));
            // The pending state is cleared and the attachment menu closed before the message is
            // sent, so nothing is left waiting for a grant.
            this.pendingState.setValue(null);
            HomeV2InputFeatureHostKt.setToggleState(this.attachmentMenuState, false);
            this.messageHost.sendMessage("请在系统设置中允许照片权限");
        } else {
            this.preferences.edit().putBoolean("chat_photo_permission_request_attempted", false).apply();
            this.sheetPageState.setValue(new ChatComposerPlusSheetState(true, ChatComposerPlusSheetPage.Main));
            // The coroutine receives the context and the permission request state. It is given a
            // null continuation because a fresh coroutine has none.
            HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$imageReadPermission$1$1$1 coroutine = new HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$imageReadPermission$1$1$1(this.context, this.permissionRequestState, null);
            // Launched in the given scope with an empty extra context and default start, so it
            // runs on the scope's own context and is cancelled along with the scope.
            BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
        }
        return Unit.INSTANCE;
    }
}
