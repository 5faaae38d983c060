/*
 * Builds the content for a question sheet's viewport. It wraps a HomeV2PageQuestionViewport, which
 * receives every stored value except the viewport height, in a remembered composable lambda. That
 * lambda and the viewport height are then passed to
 * homeV2PageQuestionStyleKt.homeV2PageQuestionViewport. The instance runs as a composable slot:
 * the composer supplies a Composer and change flags, and the body is skipped when the flags allow
 * it.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.home.state.PageQuestionRequest;
import com.bravador.ai.chat.ChatController;
import com.bravador.ai.chat.ChatEventMarker;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.homev2.input.HomeV2InputState;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;
import com.bravador.ai.user.UserProfile;

import kotlinx.coroutines.CoroutineScope;

public final class HomeV2QuestionSheetComposable implements navigation.ComposableSlot {
    public final HomeV2LiveChatPort $chatAdapter;
    public final ChatEventMarker $chatEventMarker;
    public final ChatController $chatController;
    public final String $chatSession;
    /**
     * Forwarded as the third argument to HomeV2PageQuestionViewport. $homeController has the same
     * type and goes in a later position, so the two must not be swapped.
     */
    public final HomeV2Controller $controller;
    public final boolean $documentActions;
    public final HomeV2Controller $homeController;
    public final HomeV2LiveInputComponent $inputComponent;
    public final HomeV2InputState $inputState;
    public final MutableState $mutableState;
    public final navigation.ActionCallback $onConfirmClick;
    public final navigation.ValueCallback2 $onResult;
    public final navigation.ActionCallback $onToggle;
    public final navigation.ActionCallback $onVisibleChange;
    public final boolean $resendContent;
    public final CoroutineScope $scope;
    public final PageQuestionRequest $session;
    /**
     * Forwarded to the inner viewport. It is separate from $viewportHeight, which only the outer
     * style call uses.
     */
    public final float $sheetHeight;
    public final SheetState $sheetState;
    public final ChatSkillTag $skillTag;
    public final State $state;
    public final navigation.ActionCallback $stopContent;
    public final navigation.ValueCallback2 $stopIfLoading;
    public final String $textState;
    public final UserProfile $userProfile;
    public final String $variant;
    public final navigation.ValueCallback2 $viewedSegments;
    /**
     * The only field not forwarded to HomeV2PageQuestionViewport. It is used as the first argument
     * of the outer style call.
     */
    public final float $viewportHeight;
    public final boolean $waitForInFlightSlot;
    public final navigation.ValueCallback2 $waitForSlot;

    /**
     * Thirty values are stored as they are. The constructor order differs from the order used when
     * building HomeV2PageQuestionViewport, so match arguments by name, not by position.
     */
    public HomeV2QuestionSheetComposable(float viewportHeight, HomeV2InputState inputState, HomeV2Controller controller, HomeV2LiveChatPort chatAdapter, String chatSession, HomeV2LiveInputComponent inputComponent, ChatController chatController, float sheetHeight, String variant, navigation.ActionCallback onConfirmClick, boolean documentActions, navigation.ValueCallback2 viewedSegments, navigation.ActionCallback onToggle, navigation.ActionCallback stopContent, ChatEventMarker chatEventMarker, ChatSkillTag skillTag, navigation.ValueCallback2 stopIfLoading, navigation.ValueCallback2 waitForSlot, UserProfile userProfile, String textState, boolean waitForInFlightSlot, boolean resendContent, HomeV2Controller homeController, CoroutineScope scope, SheetState sheetState, navigation.ValueCallback2 onResult, navigation.ActionCallback onVisibleChange, PageQuestionRequest session, MutableState mutableState, State state) {
        this.$viewportHeight = viewportHeight;
        this.$inputState = inputState;
        this.$controller = controller;
        this.$chatAdapter = chatAdapter;
        this.$chatSession = chatSession;
        this.$inputComponent = inputComponent;
        this.$chatController = chatController;
        this.$sheetHeight = sheetHeight;
        this.$variant = variant;
        this.$onConfirmClick = onConfirmClick;
        this.$documentActions = documentActions;
        this.$viewedSegments = viewedSegments;
        this.$onToggle = onToggle;
        this.$stopContent = stopContent;
        this.$chatEventMarker = chatEventMarker;
        this.$skillTag = skillTag;
        this.$stopIfLoading = stopIfLoading;
        this.$waitForSlot = waitForSlot;
        this.$userProfile = userProfile;
        this.$textState = textState;
        this.$waitForInFlightSlot = waitForInFlightSlot;
        this.$resendContent = resendContent;
        this.$homeController = homeController;
        this.$scope = scope;
        this.$sheetState = sheetState;
        this.$onResult = onResult;
        this.$onVisibleChange = onVisibleChange;
        this.$session = session;
        this.$mutableState = mutableState;
        this.$state = state;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Skip check: changed with low bits equal to 2, for example 2 or 6, lets the composer
        // skip. 0 or 1 forces the body to run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-124366296, changed, -1, "com.bravador.ai.homev2.container.HomeV2PageQuestionSheet.<anonymous>.<anonymous>.<anonymous> (HomeV2PageQuestionSheet.kt:150)");
            }
            // rememberComposableLambda keeps one lambda instance across recompositions under this
            // key and swaps in the newly built HomeV2PageQuestionViewport each time. The true flag
            // tracks reads, so content that uses it recomposes when the captured values change.
            ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-1459674940, true, new HomeV2PageQuestionViewport(this.$inputState, this.$controller, this.$chatAdapter, this.$chatSession, this.$inputComponent, this.$chatController, this.$sheetHeight, this.$variant, this.$onConfirmClick, this.$documentActions, this.$viewedSegments, this.$onToggle, this.$stopContent, this.$chatEventMarker, this.$skillTag, this.$stopIfLoading, this.$waitForSlot, this.$userProfile, this.$textState, this.$waitForInFlightSlot, this.$resendContent, this.$homeController, this.$scope, this.$sheetState, this.$onResult, this.$onVisibleChange, this.$session, this.$mutableState, this.$state), composer, 54);
            // null is passed for the second parameter. The remembered lambda becomes the
            // viewport's content.
            HomeV2PageQuestionStyleKt.homeV2PageQuestionViewport(this.$viewportHeight, null, composableLambda, composer, 384);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reuses the previous composition of this group when nothing changed.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
