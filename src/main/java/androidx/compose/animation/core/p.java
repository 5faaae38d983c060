/*
 * Packs up to two objects and one int together with a case selector, so one ComposableSlot type
 * can stand in for thirty different composable calls. invoke receives the Composer and an Integer,
 * switches on the selector, casts the stored objects to the types the chosen callee expects and
 * calls it. Cases 0 through 9 pass the Integer on and return whatever the callee returns. Every
 * later case discards the Integer's value, builds flags from the stored int with its lowest bit
 * set, and returns Unit.INSTANCE. The casts run only inside invoke, so a selector paired with the
 * wrong objects fails there with a ClassCastException, not at construction.
 */
package androidx.compose.animation.core;

import android.graphics.Bitmap;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;

import com.bravador.ai.HomeWebBrowserEffectsKt;
import com.bravador.ai.AppUiUtils;
import com.bravador.ai.FeedbackImageAttachment;
import com.bravador.ai.HomeWebBrowserPageMenuState;
import com.bravador.ai.TabWebViewCache;
import com.bravador.ai.chat.ChatMessage;
import com.bravador.ai.chat.share.ChatShareSelectionContentKt;
import com.bravador.ai.chat.skills.ChatSkillsPlazaSort;
import com.bravador.ai.chat.skills.ChatSkillsUiKt;
import com.bravador.ai.chat.skills.SkillsSortMenuKt;
import com.bravador.ai.chat.ChatWebPreviewLoadError;
import com.bravador.ai.home.AppIconOption;
import com.bravador.ai.home.AppearanceMode;
import com.bravador.ai.home.HomeWhatsNewIconKind;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.HomeWhatsNewDialogKt;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;
import com.bravador.ai.homev2.container.HomeV2PresentationKt;
import com.bravador.ai.homev2.input.HomeV2InputState;
import com.bravador.ai.member.MemberSummary;
import com.bravador.ai.member.MemberUsageRecord;
import com.bravador.ai.member.MemberCoupon;
import com.bravador.ai.referral.CouponReferralCodeInputs;
import com.bravador.ai.savings.HomeIconTarget;
import com.bravador.ai.settings.SettingsMainSection;
import com.bravador.ai.ui.screens.member.MemberScreensKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class p implements ComposableSlot {
    // Selects which composable call this lambda forwards to.
    public final int a;
    /**
     * First stored object, cast differently in each case, for example to Transition in case 0, to
     * a ProvidedValue array in case 5 or to a Bitmap in case 15.
     */
    public final Object c;
    /**
     * Stored int. Cases 0 to 9 pass it unchanged to the callee. Cases 10 onward OR it with 1
     * before RecomposeScopeImplKt.updateChangedFlags, so a stored 4 becomes 5 before conversion,
     * while the field itself stays 4.
     */
    public final int b;
    /**
     * Second stored object. In cases 4, 5, 6, 9 and 19 it is a ComposableSlot that the callee
     * receives, and in case 8 it is the ComposableLambdaNImpl itself.
     */
    public final Object d;

    /**
     * Takes the int before the second object, with the selector last. new p(x, 6, y, 0) gives c =
     * x, b = 6 and d = y, and invoke then runs case 0.
     */
    public p(Object obj, int i, Object obj2, int i2) {
        this.a = i2;
        this.c = obj;
        this.b = i;
        this.d = obj2;
    }

    /**
     * obj must be a Composer and obj2 a non-null Integer in every branch. A null obj2 throws
     * NullPointerException, either when it is unboxed or when getClass is called on it.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue;
        // Only 0 to 28 have their own branch. Any other selector, negative ones included, falls
        // through to the default branch.
        switch (this.a) {
            case 0:
                Composer composer = (Composer) obj;
                // Unboxing here throws if obj2 is null. The resulting int becomes the callee's
                // last argument.
                iIntValue = (Integer) obj2;
                // The order here is c, d, then b, and case 7 uses the same order. Cases 3 and 8
                // put b earlier, so the values must be stored in the order each callee expects.
                return Transition.a((Transition) this.c, this.d, this.b, composer, iIntValue);
            case 1:
                Composer composer2 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return CanvasKt.c((Modifier) this.c, (ValueCallback2) this.d, this.b, composer2, iIntValue);
            case 2:
                Composer composer3 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return ContextMenuScope.b((ContextMenuScope) this.c, (ContextMenuColors) this.d, this.b, composer3, iIntValue);
            case 3:
                Composer composer4 = (Composer) obj;
                iIntValue = (Integer) obj2;
                // Here b sits between the provider in c and the object in d.
                return LazyLayoutItemContentFactoryKt.b((LazyLayoutItemProvider) this.c, this.b, this.d, composer4, iIntValue);
            case 4:
                Composer composer5 = (Composer) obj;
                iIntValue = (Integer) obj2;
                // Cases 4, 5, 6 and 9 all pass a ComposableSlot from d. They differ only in c,
                // which holds one ProvidedValue, a ProvidedValue array, a CompositionLocalContext
                // or a RetainedValuesStore.
                return CompositionLocalKt.a((ProvidedValue) this.c, (ComposableSlot) this.d, this.b, composer5, iIntValue);
            case 5:
                Composer composer6 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return CompositionLocalKt.d((ProvidedValue[]) this.c, (ComposableSlot) this.d, this.b, composer6, iIntValue);
            case 6:
                Composer composer7 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return CompositionLocalKt.c((CompositionLocalContext) this.c, (ComposableSlot) this.d, this.b, composer7, iIntValue);
            case 7:
                Composer composer8 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.c, this.d, this.b, composer8, iIntValue);
            case 8:
                Composer composer9 = (Composer) obj;
                iIntValue = (Integer) obj2;
                // The object array comes from c and the lambda from d, with b placed between them.
                return ComposableLambdaNImpl.a((Object[]) this.c, this.b, (ComposableLambdaNImpl) this.d, composer9, iIntValue);
            case 9:
                Composer composer10 = (Composer) obj;
                iIntValue = (Integer) obj2;
                return LocalRetainedValuesStoreKt.a((RetainedValuesStore) this.c, (ComposableSlot) this.d, this.b, composer10, iIntValue);
            case 10:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).intValue();
                // From this case on, the Integer is only unboxed or null-checked and then dropped.
                // The callee's flags come solely from b with the low bit forced on, so a stored 0
                // arrives as updateChangedFlags(1).
                HomeWebBrowserEffectsKt.HomeWebBrowserSettingsReopenEffect((HomeWebBrowserPageMenuState) this.c, (ValueCallback2) this.d, composer11, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                // This case and all later ones return Unit.INSTANCE instead of a value from the
                // callee.
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).getClass();
                AppUiUtils.WebPreviewLoadError((ChatWebPreviewLoadError) this.c, (Modifier) this.d, composer12, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) obj;
                ((Integer) obj2).getClass();
                AppUiUtils.HomeWebBrowserTabCard((HomeWebBrowserTab) this.c, (Modifier) this.d, composer13, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUiUtils.FeedbackImageItem((FeedbackImageAttachment) this.c, (ActionCallback) this.d, composer14, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 14:
                Composer composer15 = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUiUtils.SettingsSection((SettingsMainSection) this.c, (ComposableContent) this.d, composer15, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 15:
                Composer composer16 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Computing the flags into a local first gives the same value as the inline form
                // used in the neighbouring cases.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.b | 1);
                AppUiUtils.BitmapImage((Bitmap) this.c, (Modifier) this.d, composer16, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 16:
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUiUtils.AppearanceModeSelector((AppearanceMode) this.c, (ValueCallback2) this.d, composer17, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 17:
                Composer composer18 = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUiUtils.AppIconOptionItem((AppIconOption) this.c, (ValueCallback2) this.d, composer18, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 18:
                Composer composer19 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatShareSelectionContentKt.ShareUserBubble((ChatMessage) this.c, (ValueCallback2) this.d, composer19, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 19:
                Composer composer20 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.b | 1);
                // Here the Modifier comes from c, not d, and d supplies the ComposableSlot
                // content.
                ChatSkillsUiKt.chatSkillsPageSurface((Modifier) this.c, (ComposableSlot) this.d, composer20, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 20:
                Composer composer21 = (Composer) obj;
                ((Integer) obj2).intValue();
                SkillsSortMenuKt.SkillsSortMenuItems((ChatSkillsPlazaSort) this.c, (ValueCallback2) this.d, composer21, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 21:
                Composer composer22 = (Composer) obj;
                ((Integer) obj2).getClass();
                HomeWhatsNewDialogKt.featureIcon((HomeWhatsNewIconKind) this.c, (Modifier) this.d, composer22, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 22:
                Composer composer23 = (Composer) obj;
                iIntValue = ((Integer) obj2).intValue();
                // The browser port and the WebView cache both come from the stored fields, and the
                // flags are derived from b as in the other later cases.
                com.bravador.ai.homev2.adapters.browser.PageQuestionComposables.PageQuestionHost((HomeV2LiveBrowserPort) this.c, (TabWebViewCache) this.d, composer23, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 23:
                Composer composer24 = (Composer) obj;
                iIntValue = ((Integer) obj2).intValue();
                // c must hold the BoxScope the toast is placed in, and d holds the input state.
                HomeV2PresentationKt.HomeV2InputToast((BoxScope) this.c, (HomeV2InputState) this.d, composer24, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 24:
                Composer composer25 = (Composer) obj;
                ((Integer) obj2).intValue();
                // c is cast straight to String. A null c passes the cast and reaches the callee as
                // null.
                CouponReferralCodeInputs.CouponReferralCodeInput((String) this.c, (ValueCallback2) this.d, composer25, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 25:
                Composer composer26 = (Composer) obj;
                ((Integer) obj2).getClass();
                // In this case c holds an ActionCallback rather than a model object or Modifier.
                HomeIconTarget.HomeIconTargetPicker((ActionCallback) this.c, (ValueCallback2) this.d, composer26, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 26:
                Composer composer27 = (Composer) obj;
                ((Integer) obj2).intValue();
                MemberScreensKt.UsageSummaryCard((MemberSummary) this.c, (ActionCallback) this.d, composer27, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 27:
                Composer composer28 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Both stored objects are cast to String for this call.
                MemberScreensKt.MemberLabelValue((String) this.c, (String) this.d, composer28, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            case 28:
                Composer composer29 = (Composer) obj;
                ((Integer) obj2).intValue();
                MemberScreensKt.MemberCouponCard((MemberCoupon) this.c, (ValueCallback2) this.d, composer29, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
            // Reached for selector 29 and for every value not matched above. An unexpected
            // selector therefore lands here and fails on the MemberUsageRecord cast unless c
            // happens to be null or of that type.
            default:
                Composer composer30 = (Composer) obj;
                ((Integer) obj2).intValue();
                MemberScreensKt.compactUsageRecordRow((MemberUsageRecord) this.c, (ValueCallback2) this.d, composer30, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores the same fields as the other constructor, but takes the int after both objects. new
     * p(x, y, 6, 0) produces exactly the same state as new p(x, 6, y, 0).
     */
    public p(Object obj, Object obj2, int i, int i2) {
        this.a = i2;
        this.c = obj;
        this.d = obj2;
        this.b = i;
    }
}
