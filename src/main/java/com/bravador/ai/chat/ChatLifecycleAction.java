/*
 * Bundles the captured values of three different zero-argument actions into seven shared Object
 * slots plus one flag. The constructor overload fixes kind. Kind 0 builds a one-line log text
 * about the end of a generation, from server event details and the controller's message count.
 * Kind 1 starts a coupon flow from the composer when the input can submit. Kind 2 wires IME and
 * scroll suppliers into a chat viewport anchor and, when the flag is false, clears its pending
 * scroll state. invoke casts each slot back to the type its kind stored there, so each
 * constructor's slot order must match its branch.
 */
package com.bravador.ai.chat;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime;
import com.bravador.ai.homev2.input.HomeV2InputFeatureHostKt;
import com.bravador.ai.homev2.input.HomeV2InputState;
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor;
import com.bravador.ai.homev2.layout.ImeAnchorFunction;
import com.bravador.ai.homev2.layout.ScrollTargetCalculator;
import com.bravador.ai.homev2.layout.StateValueSupplier;

import kotlin.Unit;

public final class ChatLifecycleAction implements kotlin.jvm.functions.Function0 {
    /**
     * Slots are positional and typed Object; which type each one holds depends on kind and is
     * fixed by the matching constructor.
     */
    public final Object fifth;
    public final Object first;
    public final Object fourth;
    public final Object seventh;
    public final Object second;
    public final int kind;
    public final boolean flag;
    public final Object sixth;
    public final Object third;

    /**
     * Kind 2 puts the anchor in first and the two States in second and third. The WindowInsets go
     * to fourth, sixth and seventh, and the Density to fifth. flag decides whether pending scroll
     * state is cleared.
     */
    public ChatLifecycleAction(HomeV2ChatViewportAnchor anchor, boolean isLight, State themeEntries, State binding, WindowInsets shouldUseAuthEntry, Density ownerId, WindowInsets animated, WindowInsets composer2) {
        this.kind = 2;
        this.first = anchor;
        this.flag = isLight;
        this.second = themeEntries;
        this.third = binding;
        this.fourth = shouldUseAuthEntry;
        this.fifth = ownerId;
        this.sixth = animated;
        this.seventh = composer2;
    }

    /**
     * Kind 0 puts the last String argument in fifth, where it is used as the session id, and the
     * Integer in sixth, crossing the parameter order. flag is logged as shouldRemainGenerating.
     */
    public ChatLifecycleAction(String systemInDarkTheme, String currentThemeEntries, String currentUserId, String orCreate, Integer themeOrdinal, boolean outline, ChatController string, String isLight) {
        this.kind = 0;
        this.first = systemInDarkTheme;
        this.second = currentThemeEntries;
        this.third = currentUserId;
        this.fourth = orCreate;
        this.fifth = isLight;
        this.sixth = themeOrdinal;
        this.flag = outline;
        this.seventh = string;
    }

    /**
     * Kind 1 stores the String argument in first, while the input state and composer runtime go to
     * second and third.
     */
    public ChatLifecycleAction(HomeV2InputState systemInDarkTheme, HomeV2ComposerRuntime currentThemeEntries, String currentUserId, kotlin.jvm.functions.Function0 onSubmit, ChatNotificationPermissionRequestGate checkResult, Context thumbnailFolder, boolean waitForVisible, ManagedActivityResultLauncher effectiveStrings) {
        this.kind = 1;
        this.second = systemInDarkTheme;
        this.third = currentThemeEntries;
        this.first = currentUserId;
        this.fourth = onSubmit;
        this.fifth = checkResult;
        this.sixth = thumbnailFolder;
        this.flag = waitForVisible;
        this.seventh = effectiveStrings;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String source = (String) this.first;
                String event = (String) this.second;
                String status = (String) this.third;
                String fallback = (String) this.fourth;
                String message = (String) this.fifth;
                Integer messageFlow = (Integer) this.sixth;
                ChatController provided = (ChatController) this.seventh;
                // Null event, status and model strings and a null status code become empty
                // strings, so the log shows an empty value instead of the word null; source gets
                // no such default.
                String reason = event == null ? "" : event;
                String direction = status == null ? "" : status;
                String contentKey = fallback == null ? "" : fallback;
                Object statusCode = messageFlow == null ? "" : messageFlow;
                // The session id from the fifth slot is shortened by ChatController.shortId before
                // logging.
                String sessionSuffix = ChatController.shortId(message);
                // Reads the UI state when invoke runs, so messageCount reflects the list at that
                // moment. For example, with event null and three messages, the text has
                // serverEvent= followed directly by serverStatus= and ends with messageCount=3.
                int size = ((ChatUiState) provided.getUiState().getValue()).messages.size();
                StringBuilder sb = new StringBuilder("controller generationEnd source=").append(source).append(" serverEvent=").append(reason).append(" serverStatus=");
                sb.append(direction).append(" serverModel=").append(contentKey).append(" streamStatusCode=");
                sb.append(statusCode);
                sb.append(" shouldRemainGenerating=");
                sb.append(this.flag);
                sb.append(" sessionIdSuffix=");
                sb.append(sessionSuffix);
                sb.append(" messageCount=");
                sb.append(size);
                return sb.toString();
            }
            case 1: {
                HomeV2InputState orCreate = (HomeV2InputState) this.second;
                HomeV2ComposerRuntime remember = (HomeV2ComposerRuntime) this.third;
                String selectedOption = (String) this.first;
                kotlin.jvm.functions.Function0 onSubmit = (kotlin.jvm.functions.Function0) this.fourth;
                ChatNotificationPermissionRequestGate id = (ChatNotificationPermissionRequestGate) this.fifth;
                Context plan = (Context) this.sixth;
                ManagedActivityResultLauncher autoScrollJob = (ManagedActivityResultLauncher) this.seventh;
                // Nothing happens when canSubmit is false. Otherwise the send nonce is incremented
                // first, then notification permission is requested, the click is tracked, and the
                // coupon flow starts with the String from first and the onSubmit callback.
                if (orCreate.canSubmit()) {
                    orCreate.incrementSendNonce();
                    // The stored flag is passed through as the permission request's third
                    // argument.
                    HomeV2InputFeatureHostKt.requestNotificationPermission(id, plan, this.flag, autoScrollJob);
                    AnalyzeTracker.INSTANCE.trackCouponClicked("composer_shortcut");
                    remember.startCouponFlow(selectedOption, onSubmit);
                }
                return Unit.INSTANCE;
            }
            default: {
                HomeV2ChatViewportAnchor anchor = (HomeV2ChatViewportAnchor) this.first;
                State themeEntries = (State) this.second;
                State binding = (State) this.third;
                WindowInsets shouldUseAuthEntry = (WindowInsets) this.fourth;
                Density ownerId = (Density) this.fifth;
                WindowInsets animated = (WindowInsets) this.sixth;
                WindowInsets composer2 = (WindowInsets) this.seventh;
                // The two States are wrapped in StateValueSupplier objects rather than read here,
                // and the suppliers are assigned to the anchor.
                StateValueSupplier bestN = new StateValueSupplier(themeEntries, 1);
                anchor.isImeVisible = bestN;
                anchor.targetIndexProvider = new StateValueSupplier(binding, 2);
                // The three WindowInsets and the Density are bundled into one ImeAnchorFunction
                // that becomes the anchor's isScrollInProgress.
                anchor.isScrollInProgress = new ImeAnchorFunction(shouldUseAuthEntry, ownerId, animated, composer2, 1);
                // When flag is false, the scroll gate stops awaiting layout and needing a scroll,
                // and the cached entry is dropped; when true, that state is left untouched.
                if (!this.flag) {
                    ScrollTargetCalculator gate = anchor.scrollGate;
                    gate.awaitingLayout = false;
                    gate.needsScroll = false;
                    anchor.cache.cachedEntry = null;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
