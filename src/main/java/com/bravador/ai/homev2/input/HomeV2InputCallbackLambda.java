/*
 * Bundles five actions behind one callback, selected by mode and fed by four untyped slots that
 * each branch casts to the types it expects. The branches clear state holders and open this app's
 * settings page, reset a plus-sheet selection, collapse browser search and hide the keyboard,
 * apply a chosen search engine, or compare two bottom insets. The constructor used fixes the mode
 * and the slot each argument lands in, so a wrong slot order surfaces as a ClassCastException only
 * when invoke runs.
 */
package com.bravador.ai.homev2.input;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.chat.ChatComposerHelper;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.home.HomeWebBrowserSearchEngine;

import kotlin.Unit;
import kotlin.collections.EmptySet;

import navigation.ActionCallback;

public final class HomeV2InputCallbackLambda implements ActionCallback {
    public final int mode;
    public final Object $first;
    public final Object $second;
    public final Object $third;
    public final Object $receiver;

    /**
     * Fixes mode 1 and stores the four states in slot order: first, second, third, receiver.
     */
    public HomeV2InputCallbackLambda(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.mode = 1;
        this.$first = mutableState;
        this.$second = mutableState2;
        this.$third = mutableState3;
        this.$receiver = mutableState4;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Mode 0 expects the receiver slot to hold a Context and the other three slots to
                // hold MutableStates.
                Context context = (Context) this.$receiver;
                MutableState mutableState = (MutableState) this.$first;
                MutableState mutableState2 = (MutableState) this.$second;
                MutableState mutableState3 = (MutableState) this.$third;
                mutableState.setValue(Boolean.FALSE);
                mutableState2.setValue(null);
                HomeV2InputFeatureHostKt.setToggleState(mutableState3, false);
                // Opens the system settings page of this app.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts with the package scheme and this app's package name addresses this
                // app's own details screen.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                ChatComposables2.startActivitySafely(context, intent);
                break;
            }
            case 1: {
                MutableState mutableState4 = (MutableState) this.$first;
                MutableState mutableState5 = (MutableState) this.$second;
                MutableState mutableState6 = (MutableState) this.$third;
                MutableState mutableState7 = (MutableState) this.$receiver;
                // Resets the sheet to ChatComposerHelper.emptyPlusSheetState, the selection set to
                // empty and the third state to null, then turns the toggle off.
                mutableState4.setValue(ChatComposerHelper.emptyPlusSheetState);
                mutableState5.setValue(EmptySet.INSTANCE);
                mutableState6.setValue(null);
                HomeV2InputFeatureHostKt.setToggleState(mutableState7, false);
                break;
            }
            case 2: {
                BrowserSearchState browserSearchState = (BrowserSearchState) this.$receiver;
                HomeV2InputState homeV2InputState = (HomeV2InputState) this.$first;
                FocusManager focusManager = (FocusManager) this.$second;
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) this.$third;
                // focused becomes true only when the selection count is above 0, and it is
                // computed before reset is called.
                boolean hasSelection = browserSearchState.selectedCount.getIntValue() > 0;
                browserSearchState.focused.setValue(hasSelection);
                browserSearchState.reset();
                homeV2InputState.blur();
                // clearFocus(true) forces focus to clear. The keyboard controller may be null, and
                // then hiding is skipped.
                focusManager.clearFocus(true);
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                HomeV2Callbacks homeV2Callbacks = (HomeV2Callbacks) this.$receiver;
                HomeWebBrowserSearchEngine homeWebBrowserSearchEngine = (HomeWebBrowserSearchEngine) this.$third;
                MutableState mutableState8 = (MutableState) this.$first;
                MutableState mutableState9 = (MutableState) this.$second;
                // The callback is notified first; then the local engine state is updated and the
                // Boolean state is set to false.
                homeV2Callbacks.selectSearchEngine.invoke(homeWebBrowserSearchEngine);
                mutableState8.setValue(homeWebBrowserSearchEngine);
                mutableState9.setValue(Boolean.FALSE);
                break;
            }
            default: {
                BrowserSearchState browserSearchState2 = (BrowserSearchState) this.$receiver;
                WindowInsets windowInsets = (WindowInsets) this.$first;
                Density density = (Density) this.$second;
                WindowInsets windowInsets2 = (WindowInsets) this.$third;
                // Returns a Boolean that is true only when search is absent or inactive and the
                // first insets' bottom exceeds the third's at this density. For example, 48 over 0
                // with no search gives true.
                return (browserSearchState2 == null || !browserSearchState2.isActive()) && windowInsets.getBottom(density) > windowInsets2.getBottom(density);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * General form: the receiver comes first, then first, second and third, and the last argument
     * is the mode.
     */
    public HomeV2InputCallbackLambda(Object object, Object object2, Object object3, Object object4, int object5) {
        this.mode = object5;
        this.$receiver = object;
        this.$first = object2;
        this.$second = object3;
        this.$third = object4;
    }

    /**
     * Fixes mode 3, with the callbacks as receiver, the engine in the third slot and the two
     * states in first and second.
     */
    public HomeV2InputCallbackLambda(HomeV2Callbacks homeV2Callbacks, HomeWebBrowserSearchEngine homeWebBrowserSearchEngine, MutableState mutableState, MutableState mutableState2) {
        this.mode = 3;
        this.$receiver = homeV2Callbacks;
        this.$third = homeWebBrowserSearchEngine;
        this.$first = mutableState;
        this.$second = mutableState2;
    }
}
