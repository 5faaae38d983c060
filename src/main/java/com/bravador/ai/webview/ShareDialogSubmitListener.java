/*
 * Handles the submit button of a share dialog. If the validity check fails, it only finishes the
 * state with true. Otherwise, it reads the title and description, records the selected label and
 * finishes the state with false. It then hands the (title, description) pair to each pending share
 * callback and finally empties the description field.
 */
package com.bravador.ai.webview;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class ShareDialogSubmitListener implements DialogInterface.OnClickListener {
    public final WebViewAction isValid;
    public final DialogStateHolder state;
    public final EditText titleInput;
    public final EditText descInput;
    public final String selectedLabel;

    public ShareDialogSubmitListener(WebViewAction webViewAction, DialogStateHolder dialogStateHolder, EditText editText, EditText editText2, String str) {
        this.isValid = webViewAction;
        this.state = dialogStateHolder;
        this.titleInput = editText;
        this.descInput = editText2;
        this.selectedLabel = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The action's result is cast to Boolean; a false result returns early and leaves the
        // pending callbacks untouched.
        if (!((Boolean) this.isValid.invoke()).booleanValue()) {
            this.state.finish(true);
            return;
        }
        String str = this.titleInput.getText().toString();
        EditText descInput = this.descInput;
        String str2 = descInput.getText().toString();
        Pair pair = new Pair(str, str2);
        // Copy before clearing so every pending callback receives the entered values.
        Iterable pending = CollectionsKt.toList((ArrayList) this.state.pendingShares);
        ((ArrayList) this.state.pendingShares).clear();
        this.state.selectedLabel = this.selectedLabel;
        // The state is finished before any callback runs, and the list was already cleared, so a
        // callback that adds a new pending share does not receive this pair.
        this.state.finish(false);
        for (PendingShare share : (Iterable<PendingShare>) pending) {
            Function1<Object, Object> callback = share.callback;
            if (callback != null) {
                // Nulling the field before invoking ensures each callback runs at most once, even
                // if it reaches this share again.
                share.callback = null;
                callback.invoke(pair);
            }
        }
        // Only the description is cleared; the title field keeps its text.
        descInput.getText().clear();
    }
}
