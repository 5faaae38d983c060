/*
 * Holds the arguments of one composable call so the call can be replayed later through the
 * two-argument ComposableSlot interface. A case number chosen at construction picks one of
 * twenty-one target functions, and five untyped fields carry that target's arguments, which invoke
 * casts back to the types the target expects. The composer always arrives as the first invoke
 * argument. Cases 0 to 2 forward the second invoke argument together with the stored flag word,
 * while the rest derive their flags from the stored word alone.
 */
package androidx.compose.animation.core;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.chat.ChatModel;
import com.bravador.ai.chat.ChatWebPreviewLoadError;
import com.bravador.ai.chat.multichat.MultiChatModelProfilePage;
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore;
import com.bravador.ai.chat.skills.ChatSkillSummary;
import com.bravador.ai.chat.skills.SkillCardsKt;
import com.bravador.ai.chat.skills.SkillManagementApi;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem;
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt;
import com.bravador.ai.home.webbrowser.WebPageTranslationControls;
import com.bravador.ai.home.webbrowser.WebTranslationUiState;
import com.bravador.ai.homev2.container.effects.HomeV2Effects;
import com.bravador.ai.homev2.container.presentation.HomeV2PresentationKt;
import com.bravador.ai.inbox.InboxScreenKt;
import com.bravador.ai.inbox.InboxStore;
import com.bravador.ai.member.MemberApi;
import com.bravador.ai.settings.ReadAloudSettingsScreenKt;
import com.bravador.ai.settings.ReadAloudSettingsUiState;
import com.bravador.ai.settings.SettingsAvatarEditorKt;
import com.bravador.ai.settings.SettingsAvatarEditorUiState;
import com.bravador.ai.shopping.ProductSearchApi;
import com.bravador.ai.shopping.SearchEndpoint;
import com.bravador.ai.shopping.ShoppingSearchApi;
import com.bravador.ai.ui.screens.member.MemberScreensKt;
import com.bravador.ai.ui.screens.shopping.JdProductLinkDialogKt;
import com.bravador.ai.ui.screens.shopping.ShoppingFeedHostKt;
import com.bravador.ai.wallet.WalletParityComponentsKt;

import activity.ActivityBodyParams;

import app.state2.HomeScreenState;
import app.state2.SearchState;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

/**
 * Shared body for several composable restart lambdas; {@code a} selects the body,
 * {@code b} holds the changed flags of the original call.
 */
public final class u implements ComposableSlot {
    /**
     * Values 0 to 19 map to the explicit cases in invoke; any other value, negatives included,
     * falls to the default branch and renders WalletParityRow. The second constructor always sets
     * it to 2.
     */
    public final int a;

    /**
     * c, d, e, f and g are the five positional arguments of the selected target, kept as Object;
     * each case casts them to its own parameter types, so pairing a case number with arguments of
     * the wrong types makes invoke throw ClassCastException, while a null passes the cast and
     * reaches the target as null.
     */
    public final Object c;

    public final Object d;

    public final Object e;

    public final Object f;

    public final Object g;

    /**
     * For cases 3 and up invoke sets the lowest bit and passes the result through
     * RecomposeScopeImplKt.updateChangedFlags; for cases 0 to 2 it is handed on unchanged.
     * Example: a stored 6 becomes 7 before the update call.
     */
    public final int b;

    /**
     * The first int becomes the flag word b and the second becomes the case number a, the reverse
     * of the field declaration order, and the five objects fill c through g in order.
     */
    public u(int i, int i2, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
        this.f = obj4;
        this.g = obj5;
        this.b = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object p0, Object p1) {
        // Cases 0 to 2 return whatever their target returns; every other branch calls its target
        // for its effect and then returns Unit.INSTANCE.
        switch (this.a) {
            case 0:
                // Here the second invoke argument is cast to Integer and forwarded, so it must be
                // an Integer or null for these first three cases.
                return TransitionKt.a((Transition) this.c, (Transition.TransitionAnimationState) this.d, this.e, this.f, (FiniteAnimationSpec) this.g, this.b, (Composer) p0, (Integer) p1);
            case 1:
                return ListItemKt.b((ComposableSlot) this.c, (ComposableSlot) this.d, (ComposableSlot) this.e, (ComposableSlot) this.f, (ComposableSlot) this.g, this.b, (Composer) p0, (Integer) p1);
            case 2:
                // The arguments go to n in the order c, e, f, d, g, the same sequence in which the
                // second constructor receives and stores them.
                return ComposableLambdaImpl.n((ComposableLambdaImpl) this.c, this.e, this.f, this.d, this.g, this.b, (Composer) p0, (Integer) p1);
            case 3:
                // b | 1 switches on bit zero before updateChangedFlags. With a stored b of 0 the
                // target receives updateChangedFlags(1). The same pattern repeats in every branch
                // from here through the default.
                ActivityBodyParams.ActivityBody((ComposableSlot) this.c, (RuntimeReadyCallback) this.d, (ComposableSlot) this.e, (RuntimeReadyCallback) this.f, (ComposableSlot) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 4:
                AppUiUtils.BrowserTabPreview((HomeWebBrowserTab) this.c, (Bitmap) this.d, (ChatWebPreviewLoadError) this.e, (Bitmap) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 5:
                AppUiUtils.EditTextDialog((String) this.c, (String) this.d, (ValueCallback2) this.e, (ActionCallback) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 6:
                AppUiUtils.ContentDialog((String) this.c, (ComposableContent) this.d, (ActionCallback) this.e, (ActionCallback) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 7:
                MultiChatModelProfilePage.ModelProfileContent((ChatModel) this.c, (MultiChatModelProfileStore) this.d, (ActionCallback) this.e, (ActionCallback) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 8:
                SkillCardsKt.SkillCard((ChatSkillSummary) this.c, (ActionCallback) this.d, (Modifier) this.e, (String) this.f, (SkillManagementApi) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 9:
                HomeWebBrowserSettingsSheetKt.BookmarkItemRow((HomeWebBrowserBookmarkItem) this.c, (String) this.d, (ActionCallback) this.e, (ActionCallback) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 10:
                HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsRecentTabsPage((List) this.c, (String) this.d, (ValueCallback2) this.e, (ValueCallback2) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 11:
                WebPageTranslationControls.WebPageTranslationBar((WebTranslationUiState) this.c, (ActionCallback) this.d, (ActionCallback) this.e, (ActionCallback) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 12:
                HomeV2Effects.historySearchEffect((HomeScreenState) this.c, (SearchState) this.d, (ChatHostRegistry) this.e, (String) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 13:
                HomeV2PresentationKt.HistoryRenameOverlay((BoxScope) this.c, (SearchState) this.d, (ChatHostRegistry) this.e, (String) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 14:
                InboxScreenKt.InboxScreen((InboxStore) this.c, (String) this.d, (String) this.e, (ActionCallback) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 15:
                ReadAloudSettingsScreenKt.ReadAloudSettingsContent((ReadAloudSettingsUiState) this.c, (ValueCallback2) this.d, (ValueCallback2) this.e, (ValueCallback2) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 16:
                SettingsAvatarEditorKt.SettingsAvatarEditorContent((SettingsAvatarEditorUiState) this.c, (ActionCallback) this.d, (ActionCallback) this.e, (ValueCallback2) this.f, (Modifier) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 17:
                MemberScreensKt.MemberScreen((MemberApi) this.c, (String) this.d, (String) this.e, (ValueCallback2) this.f, (ValueCallback2) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 18:
                JdProductLinkDialogKt.JdProductLinkDialog((String) this.c, (ShoppingSearchApi) this.d, (ActionCallback) this.e, (ActionCallback) this.f, (ValueCallback2) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 19:
                ShoppingFeedHostKt.ShoppingFeedHost((ProductSearchApi) this.c, (SearchEndpoint) this.d, (String) this.e, (ActionCallback) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            default:
                // Reached for case 20 and for any other unmatched value; d is cast to the boxed
                // Long, so a null d reaches WalletParityRow as null.
                WalletParityComponentsKt.WalletParityRow((String) this.c, (Long) this.d, (String) this.e, (Modifier) this.f, (ActionCallback) this.g, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes the case number at 2 and takes the lambda first, then the values in the order invoke
     * hands them to ComposableLambdaImpl.n, so callers of this form supply no case number.
     */
    public u(ComposableLambdaImpl c, Object e, Object f, Object d, Object g, int b) {
        this.a = 2;
        this.c = c;
        this.e = e;
        this.f = f;
        this.d = d;
        this.g = g;
        this.b = b;
    }
}
