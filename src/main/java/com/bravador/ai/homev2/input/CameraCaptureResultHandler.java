/*
 * Handles the Boolean result of a camera capture for the avatar flow. The handler compares the
 * long in $this_apply with state.requestCount and drops results that no longer match, then takes
 * and clears the captured Uri from $tempAvatarUri. A successful capture with a non-blank prompt
 * bumps the runtime input's attempt counter and launches a coroutine task in $scope that receives
 * the Uri, the prompt, the callbacks and the shared state holders. A failed or empty capture
 * reports a cancelled selection and clears the pending avatar state.
 */
package com.bravador.ai.homev2.input;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.text.StringsKt;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class CameraCaptureResultHandler implements ValueCallback2 {
    public final Context $context;
    /**
     * The state holders are shared with the composition that created this handler; invoke and the
     * task it launches read and write them.
     */
    public final State $enabled$delegate;
    public final ActionCallback $onComplete;
    public final String $prompt;
    public final CoroutineScope $scope;
    public final HomeV2InputState $state;
    public final HomeV2ComposerRuntime $runtime;
    public final MutableState $thinking$delegate;
    public final MutableLongState $this_apply;
    public final MutableState $tempAvatarUri;
    public final MutableState $pendingAvatarContext$delegate;
    public final MutableState $avatarModel$delegate;

    public CameraCaptureResultHandler(HomeV2InputState homeV2InputState, HomeV2ComposerRuntime homeV2ComposerRuntime, String str, ActionCallback actionCallback, CoroutineScope coroutineScope, MutableLongState mutableLongState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Context context, State state, MutableState mutableState4) {
        this.$state = homeV2InputState;
        this.$runtime = homeV2ComposerRuntime;
        this.$prompt = str;
        this.$onComplete = actionCallback;
        this.$scope = coroutineScope;
        this.$this_apply = mutableLongState;
        this.$tempAvatarUri = mutableState;
        this.$pendingAvatarContext$delegate = mutableState2;
        this.$avatarModel$delegate = mutableState3;
        this.$context = context;
        this.$enabled$delegate = state;
        this.$thinking$delegate = mutableState4;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a Boolean: any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        boolean z = ((Boolean) object).booleanValue();
        long nonce = this.$this_apply.getLongValue();
        HomeV2InputState state = this.$state;
        // Results of an outdated request are ignored.
        if (nonce != state.requestCount) {
            return Unit.INSTANCE;
        }
        MutableState mutableState1 = this.$tempAvatarUri;
        Uri uri = (Uri) mutableState1.getValue();
        // The Uri is cleared before branching, so every branch, cancel included, leaves no stale
        // capture behind for the next request.
        mutableState1.setValue(null);
        HomeV2ComposerRuntime homeV2ComposerRuntime = this.$runtime;
        MutableState mutableState2 = this.$pendingAvatarContext$delegate;
        MutableState mutableState3 = this.$avatarModel$delegate;
        if (z && uri != null) {
            String prompt = this.$prompt;
            ActionCallback onComplete = this.$onComplete;
            // When the prompt is blank, no task starts. The pending context and toggle are
            // cleared, and onComplete runs immediately.
            if (StringsKt.isBlank(prompt)) {
                mutableState2.setValue(null);
                HomeV2InputFeatureHostKt.setToggleState(mutableState3, false);
                onComplete.invoke();
                return Unit.INSTANCE;
            }
            HomeV2InputState inputState = homeV2ComposerRuntime.input;
            // The attempt counter is bumped before the task starts, but the request id handed to
            // the task is read from requestCount, which this line does not change.
            ++inputState.attempt;
            long requestId = inputState.requestCount;
            Context context = this.$context;
            State enabledState = this.$enabled$delegate;
            HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$cameraCapture$1$1$1 cameraCaptureTask = new HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$cameraCapture$1$1$1(homeV2ComposerRuntime, requestId, uri, context, enabledState, mutableState2, mutableState3, prompt, onComplete, this.$thinking$delegate, state, null);
            BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, cameraCaptureTask);
            return Unit.INSTANCE;
        }
        // Reached when the capture reported false or no Uri was stored; the selection is reported
        // as cancelled with index 0, and the avatar toggle is turned off.
        homeV2ComposerRuntime.reportSelection(0, "cancelled");
        mutableState2.setValue(null);
        HomeV2InputFeatureHostKt.setToggleState(mutableState3, false);
        return Unit.INSTANCE;
    }
}
