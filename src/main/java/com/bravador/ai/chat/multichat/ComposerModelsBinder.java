/*
 * Captures every argument of one composable call so that invoke can replay it later with a
 * Composer. The first constructor fixes classId at 0 and stores the arguments of the multi-chat
 * model creation sheet. The second fixes it at 1 and stores the arguments of the wallet account
 * content. Several fields are typed Object or kotlin.Function because each constructor puts a
 * different type in them, and invoke casts them back according to classId.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.wallet.WalletAccount;
import com.bravador.ai.wallet.WalletScreenKt;
import com.bravador.ai.wallet.WechatBinding;

import java.util.List;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ComposerModelsBinder implements ComposableSlot {
    // 0: model creation sheet, otherwise: wallet account content
    public final int classId;
    /**
     * Holds the list of models in mode 0 and the wallet account in mode 1; progressFraction
     * likewise holds a second list or the binding object.
     */
    public final Object filteredModels;
    public final Object progressFraction;
    public final boolean isRefreshing;
    public final boolean grossWin;
    public final String query;
    public final ValueCallback2 value;
    public final ActionCallback onDismiss;
    public final ActionCallback remaining;
    /**
     * Holds a ValueCallback2 in mode 0 and an ActionCallback in mode 1, as does onRefresh; the
     * casts in invoke must match the constructor that was used.
     */
    public final kotlin.Function started;
    public final kotlin.Function onRefresh;
    public final String expiresAt;
    /**
     * A Modifier in mode 0 but a plain String in mode 1, where it is passed to the wallet content
     * as its twelfth argument.
     */
    public final Object modifier;
    /**
     * implementationId and value1 are the two change-flag words of the captured call; invoke
     * passes both through updateChangedFlags before replaying it.
     */
    public final int implementationId;
    public final int value1;

    public ComposerModelsBinder(List list, String string2, List list2, ValueCallback2 valueCallback23, ActionCallback actionCallback4, ValueCallback2 valueCallback25, boolean z6, ValueCallback2 valueCallback27, ActionCallback actionCallback8, boolean z9, String string10, Modifier modifier11, int i12, int i13) {
        this.classId = 0;
        this.filteredModels = list;
        this.query = string2;
        this.progressFraction = list2;
        this.value = valueCallback23;
        this.onDismiss = actionCallback4;
        this.started = valueCallback25;
        this.isRefreshing = z6;
        this.onRefresh = valueCallback27;
        this.remaining = actionCallback8;
        this.grossWin = z9;
        this.expiresAt = string10;
        this.modifier = modifier11;
        this.implementationId = i12;
        this.value1 = i13;
    }

    public ComposerModelsBinder(WalletAccount walletAccount, WechatBinding wechatBinding, boolean z3, boolean z4, String string5, ValueCallback2 valueCallback6, ActionCallback actionCallback7, ActionCallback actionCallback8, ActionCallback actionCallback9, ActionCallback actionCallback10, String string11, String string12, int i13, int i14) {
        this.classId = 1;
        this.filteredModels = walletAccount;
        this.progressFraction = wechatBinding;
        this.isRefreshing = z3;
        this.grossWin = z4;
        this.query = string5;
        this.value = valueCallback6;
        this.onDismiss = actionCallback7;
        this.remaining = actionCallback8;
        this.started = actionCallback9;
        this.onRefresh = actionCallback10;
        this.expiresAt = string11;
        this.modifier = string12;
        this.implementationId = i13;
        this.value1 = i14;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Only classId 0 takes the sheet branch, and the second constructor sets 1, so that value
        // always falls to the wallet branch. The second argument to invoke is not read.
        switch (this.classId) {
            case 0:
                {
                    final List list8 = (List) this.filteredModels;
                    final List list2 = (List) this.progressFraction;
                    final ValueCallback2 valueCallback7 = (ValueCallback2) this.started;
                    final ValueCallback2 valueCallback8 = (ValueCallback2) this.onRefresh;
                    final Modifier modifier = (Modifier) this.modifier;
                    final Composer composer = (Composer) object;
                    // Setting the low bit of the first flag word asks the replayed call to
                    // recompose rather than skip; the second word is only passed through
                    // updateChangedFlags.
                    final int i3 = RecomposeScopeImplKt.updateChangedFlags(this.implementationId | 1);
                    final int i4 = RecomposeScopeImplKt.updateChangedFlags(this.value1);
                    MultiChatModelSheetKt.MultiChatModelCreationSheet(list8, this.query, list2, this.value, this.onDismiss, valueCallback7, this.isRefreshing, valueCallback8, this.remaining, this.grossWin, this.expiresAt, modifier, composer, i3, i4);
                    break;
                }
            default:
                {
                    final WalletAccount account = (WalletAccount) this.filteredModels;
                    final WechatBinding binding = (WechatBinding) this.progressFraction;
                    final ActionCallback startedAction = (ActionCallback) this.started;
                    final ActionCallback refreshAction = (ActionCallback) this.onRefresh;
                    final String label = (String) this.modifier;
                    final Composer composer = (Composer) object;
                    final int i3 = RecomposeScopeImplKt.updateChangedFlags(this.implementationId | 1);
                    final int i4 = RecomposeScopeImplKt.updateChangedFlags(this.value1);
                    WalletScreenKt.WalletAccountContent(account, binding, this.isRefreshing, this.grossWin, this.query, this.value, this.onDismiss, this.remaining, startedAction, refreshAction, this.expiresAt, label, composer, i3, i4);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
