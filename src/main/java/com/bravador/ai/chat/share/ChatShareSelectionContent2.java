/*
 * Content slot for the share selection dialog window. It themes the dialog body and, while a
 * destination is waiting for confirmation, lays a link-creation confirmation dialog over it. The
 * states, flags and callbacks supplied by the caller are captured once and passed on, both into
 * the body content and into the confirm action. destinationState acts as the switch: when it is
 * null only the body shows, and when it holds a destination the confirmation dialog appears, with
 * a confirm action that creates the link for that destination.
 */
package com.bravador.ai.chat.share;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.dialog.ConfirmationDialog;
import com.bravador.ai.ThemeColors;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatShareSelectionContent2 implements ComposableSlot {
    public final boolean darkTheme;
    public final ChatShareImageRenderer imageRenderer;
    public final ChatShareRequest shareState;
    public final ChatShareActionState actionState;
    public final File imageFile;
    public final AtomicBoolean saveInProgress;
    public final Context context;
    public final ManagedActivityResultLauncher permissionLauncher;
    public final AtomicBoolean linkInProgress;
    public final CoroutineScope coroutineScope;
    public final ActionCallback onSaveImage;
    public final ValueCallback2 onPermissionResult;
    public final MutableState selectedDestination;
    public final MutableState showDialog;
    public final MutableLongState progressTime;
    public final MutableState pendingAction;
    /**
     * Destination waiting for link confirmation, where null means no confirmation dialog. Both the
     * remembered cancel action and CreateLinkAction receive this state.
     */
    public final MutableState destinationState;
    public final ChatShareListener listener;
    public final String shareTitle;
    public final ActionCallback onDismiss;
    public final MutableState errorState;

    public ChatShareSelectionContent2(boolean darkTheme, ChatShareImageRenderer imageRenderer, ChatShareRequest shareState, ChatShareActionState actionState, File imageFile, AtomicBoolean saveInProgress, Context context, ManagedActivityResultLauncher permissionLauncher, AtomicBoolean linkInProgress, CoroutineScope coroutineScope, ActionCallback onSaveImage, ValueCallback2 onPermissionResult, MutableState selectedDestination, MutableState showDialog, MutableLongState progressTime, MutableState pendingAction, MutableState destinationState, ChatShareListener listener, String shareTitle, ActionCallback onDismiss, MutableState errorState) {
        this.darkTheme = darkTheme;
        this.imageRenderer = imageRenderer;
        this.shareState = shareState;
        this.actionState = actionState;
        this.imageFile = imageFile;
        this.saveInProgress = saveInProgress;
        this.context = context;
        this.permissionLauncher = permissionLauncher;
        this.linkInProgress = linkInProgress;
        this.coroutineScope = coroutineScope;
        this.onSaveImage = onSaveImage;
        this.onPermissionResult = onPermissionResult;
        this.selectedDestination = selectedDestination;
        this.showDialog = showDialog;
        this.progressTime = progressTime;
        this.pendingAction = pendingAction;
        this.destinationState = destinationState;
        this.listener = listener;
        this.shareTitle = shareTitle;
        this.onDismiss = onDismiss;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer $this$Dialog = (Composer) obj;
        int $changed = (Integer) changed;
        // Runs the body unless the low two changed bits equal 2, which marks unchanged inputs. In
        // that case it skips to the end of the group and keeps the previous composition.
        if ($this$Dialog.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events are emitted only while a composition trace is active, and the end
                // event is guarded the same way further down.
                ComposerKt.traceEventStart(711112883, $changed, -1, "com.bravador.ai.chat.share.ChatShareSelectionDialog.<anonymous>.<anonymous> (ChatShareSelectionDialog.kt:131)");
            }
            // The dialog content gets a colour scheme built from the captured darkTheme flag.
            ColorScheme obj2 = ThemeColors.buildColorScheme(darkTheme);
            // rememberComposableLambda keeps one lambda instance under this key across
            // recompositions and updates its captured body. MaterialTheme therefore receives the
            // same content function each time.
            ComposableLambda function2 = ComposableLambdaKt.rememberComposableLambda(-1193733537, true, new ChatShareDialogContent(imageRenderer, shareState, actionState, imageFile, saveInProgress, context, permissionLauncher, linkInProgress, coroutineScope, onSaveImage, onPermissionResult, selectedDestination, showDialog, progressTime, pendingAction, destinationState), $this$Dialog, 54);
            MaterialThemeKt.MaterialTheme(
                    obj2,
                    null,
                    null,
                    function2,
                    $this$Dialog,
                    3072,
                    6
            );
            // Reading the state value here subscribes this slot to it. Setting or clearing the
            // destination recomposes the slot, which adds or removes the confirmation dialog.
            ChatShareDestination destination = (ChatShareDestination) this.destinationState.getValue();
            if (destination == null) {
                // The two branches use replace groups with different keys, which keeps the
                // composition slot table consistent when the dialog appears or disappears.
                $this$Dialog.startReplaceGroup(1987125936);
                $this$Dialog.endReplaceGroup();
            } else {
                $this$Dialog.startReplaceGroup(1987125937);
                ChatShareDestination it = destination;
                // CopyLink gets its own confirm label, and every other destination shares the
                // second label.
                String confirmText = it == ChatShareDestination.CopyLink ? "创建并复制" : "创建并分享";
                // The cancel action is built only on the first composition and reused afterwards.
                // It captures only destinationState, and that state is not part of any change
                // check.
                Object cancel = $this$Dialog.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                if (cancel == companion.getEmpty()) {
                    cancel = new androidx.compose.foundation.text.contextmenu.provider.c_2(this.destinationState, 14);
                    $this$Dialog.updateRememberedValue(cancel);
                }
                ActionCallback cancel2 = (ActionCallback) cancel;
                // The confirm action is rebuilt when any of these captured inputs changes, by
                // instance for the objects and by equality for shareTitle and onDismiss, or when
                // the destination's ordinal changes. selectedDestination and errorState are also
                // captured but not checked, so a new instance of either alone does not rebuild the
                // action.
                boolean invalid$iv$iv = $this$Dialog.changedInstance(this.shareState) | $this$Dialog.changedInstance(this.saveInProgress) | $this$Dialog.changedInstance(this.context) | $this$Dialog.changedInstance(this.coroutineScope);
                invalid$iv$iv |= $this$Dialog.changedInstance(this.listener);
                String shareTitle = this.shareTitle;
                invalid$iv$iv |= $this$Dialog.changed(shareTitle);
                ActionCallback onDismiss = this.onDismiss;
                invalid$iv$iv |= $this$Dialog.changed(onDismiss);
                boolean it3 = $this$Dialog.changed(it.ordinal()) | invalid$iv$iv;
                Object value$iv$iv = $this$Dialog.rememberedValue();
                // The action is also built on the first composition, when nothing has been
                // remembered yet.
                if (it3 || value$iv$iv == companion.getEmpty()) {
                    value$iv$iv = new CreateLinkAction(
                            it,
                            this.destinationState,
                            this.shareState,
                            this.coroutineScope,
                            this.selectedDestination,
                            this.saveInProgress,
                            this.context,
                            this.errorState,
                            this.listener,
                            shareTitle,
                            onDismiss
                    );
                    $this$Dialog.updateRememberedValue(value$iv$iv);
                }
                // Title, message and cancel label are fixed, and only the confirm label varies.
                // The two negated isRunning flags are both false while an image or link action
                // runs.
                ConfirmationDialog.confirmationDialog(
                        "创建分享链接",
                        "任何获得链接的人都可以查看你分享的对话，请检查是否包含敏感或隐私内容。",
                        "取消",
                        confirmText,
                        cancel2,
                        (ActionCallback) value$iv$iv,
                        null,
                        false,
                        !this.actionState.isRunning(),
                        !this.actionState.isRunning(),
                        null,
                        null,
                        $this$Dialog,
                        25014,
                        0,
                        3264
                );
                $this$Dialog.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skip path: the previous dialog composition is kept unchanged.
            $this$Dialog.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
