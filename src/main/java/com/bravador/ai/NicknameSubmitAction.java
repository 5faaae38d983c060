/*
 * Handles two settings actions, chosen by the constructor used: saving a validated nickname or
 * starting account deletion. The first constructor sets classId 1 and stores mutable states and an
 * ActionCallback. The second sets classId 0 and stores a Context, a ValueCallback2 and a
 * UserProfile. The Object fields target, payload and host hold different types in each mode and
 * are cast back in invoke, so each mode must be built only by its own constructor.
 */
package com.bravador.ai;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.user.NicknameValidationError;
import com.bravador.ai.user.UserInfoApi;
import com.bravador.ai.user.UserInputUtils;
import com.bravador.ai.user.UserProfile;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class NicknameSubmitAction implements ActionCallback {
    /**
     * 0 selects the nickname save path; any other value, such as the 1 set by the first
     * constructor, selects the deletion path.
     */
    public final int classId;
    public final CoroutineScope scope;
    public final MutableState inputState;
    public final MutableState feedbackState;
    public final Object target;
    public final UserInfoApi userInfoApi;
    public final String userId;
    public final Object payload;
    public final Object host;

    /**
     * In this mode inputState and feedbackState must hold Booleans, and target and host must hold
     * MutableStates, because invoke casts them that way.
     */
    public NicknameSubmitAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, UserInfoApi userInfoApi, String str, ActionCallback actionCallback, MutableState mutableState4) {
        this.classId = 1;
        this.scope = coroutineScope;
        this.inputState = mutableState;
        this.feedbackState = mutableState2;
        this.target = mutableState3;
        this.userInfoApi = userInfoApi;
        this.userId = str;
        this.payload = actionCallback;
        this.host = mutableState4;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                ValueCallback2 valueCallback2 = (ValueCallback2) this.target;
                UserProfile userProfile = (UserProfile) this.payload;
                Context context = (Context) this.host;
                // The input is trimmed before validation and saving, so "  ab12  " is checked and
                // saved as "ab12". inputState must hold a non-null String here.
                String strObj = kotlin.text.StringsKt.trim((String) this.inputState.getValue()).toString();
                NicknameValidationError nicknameValidationErrorValidateNickname = UserInputUtils.INSTANCE.validateNickname(strObj);
                MutableState mutableState = this.feedbackState;
                // A non-null validation error only puts its message into feedbackState, and
                // nothing is saved. Null means the nickname is valid, and the save is launched
                // with feedbackState passed along.
                if (nicknameValidationErrorValidateNickname != null) {
                    mutableState.setValue(UserInputUtils.INSTANCE.nicknameErrorMessage(nicknameValidationErrorValidateNickname));
                } else {
                    SaveNicknameKt.launchSaveNickname(this.scope, this.userInfoApi, this.userId, strObj, valueCallback2, userProfile, context, mutableState);
                }
                return Unit.INSTANCE;
            }
            default: {
                MutableState mutableState2 = (MutableState) this.target;
                ActionCallback actionCallback = (ActionCallback) this.payload;
                MutableState mutableState3 = (MutableState) this.host;
                // Deletion starts only when inputState is true and feedbackState is still false.
                if (((Boolean) this.inputState.getValue()).booleanValue()) {
                    MutableState mutableState4 = this.feedbackState;
                    if (!((Boolean) mutableState4.getValue()).booleanValue()) {
                        // feedbackState is set to true before the launch, so a second invoke while
                        // it stays true does nothing, and repeated taps start only one deletion.
                        mutableState4.setValue(Boolean.TRUE);
                        // target is cleared to null before the launch, so an earlier message does
                        // not stay while the new attempt runs.
                        mutableState2.setValue(null);
                        // confirmAccountDeletion(api, token, onLogout, deleting, dialog, error message).
                        SettingsAccountDeletionKt.launchAccountDeletion(this.scope, this.userInfoApi, this.userId, actionCallback, mutableState4, mutableState3, mutableState2);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets classId 0. In this mode inputState holds the nickname text and feedbackState receives
     * validation messages.
     */
    public NicknameSubmitAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, UserInfoApi userInfoApi, String str, Context context, ValueCallback2 valueCallback2, UserProfile userProfile) {
        this.classId = 0;
        this.scope = coroutineScope;
        this.inputState = mutableState;
        this.feedbackState = mutableState2;
        this.userInfoApi = userInfoApi;
        this.userId = str;
        this.target = valueCallback2;
        this.payload = userProfile;
        this.host = context;
    }
}
