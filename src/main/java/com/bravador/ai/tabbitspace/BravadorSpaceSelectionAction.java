/*
 * Action that closes a menu and, if any ids are selected and no run is under way, marks the work
 * as in progress and launches a coroutine. That coroutine gets the api, accountId, the selected
 * set, the context and four result states. The inProgress state is shared between invoke and the
 * launched block, and it is what keeps a second run from starting.
 */
package com.bravador.ai.tabbitspace;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import java.util.Set;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;

public final class BravadorSpaceSelectionAction implements ActionCallback {
    public final CoroutineScope scope;
    public final MutableState selectedIds;
    public final MutableState menuVisible;
    /**
     * Busy flag. invoke sets it true before launching and also passes it to the block.
     */
    public final MutableState inProgress;
    public final BravadorSpaceApi api;
    public final String accountId;
    public final Context context;
    public final MutableState filesState;
    public final MutableState errorState;
    public final MutableState selectionModeState;
    public final MutableState messageState;

    /**
     * Parameter order differs from field order. context comes first, then the seven states in
     * order: selectedIds, menuVisible, inProgress, filesState, errorState, selectionModeState,
     * messageState. api, accountId and scope come last.
     */
    public BravadorSpaceSelectionAction(Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, BravadorSpaceApi bravadorSpaceApi, String str, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.selectedIds = mutableState;
        this.menuVisible = mutableState2;
        this.inProgress = mutableState3;
        this.api = bravadorSpaceApi;
        this.accountId = str;
        this.context = context;
        this.filesState = mutableState4;
        this.errorState = mutableState5;
        this.selectionModeState = mutableState6;
        this.messageState = mutableState7;
    }

    @Override
    public final Object invoke() {
        // Read once. Replacing selectedIds' value later does not change the set this run received.
        Set<String> set = (Set) this.selectedIds.getValue();
        Boolean bool = Boolean.FALSE;
        // The menu closes on every call, even when nothing is selected or a run is already going.
        this.menuVisible.setValue(bool);
        // Example: an empty selection stops here, so the only effect is the closed menu.
        if (!set.isEmpty()) {
            boolean booleanValue = ((Boolean) this.inProgress.getValue()).booleanValue();
            if (!booleanValue) {
                // Set before the launch, so a later call sees true and launches nothing.
                this.inProgress.setValue(Boolean.TRUE);
                BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$13$1$1$1 block = new BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$13$1$1$1(this.api, this.accountId, set, this.context, this.filesState, this.errorState, this.selectionModeState, this.messageState, this.inProgress, null);
                // The Job is not kept, so only cancelling the scope stops this run.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
            }
        }
        return Unit.INSTANCE;
    }
}
