/*
 * Stores all the arguments of one composable call so the call can be repeated with whatever
 * Composer invoke receives. Each of the three constructors fixes a tag and writes its arguments
 * into one shared set of final fields. invoke reads the tag, casts those fields back to the types
 * that constructor stored, and calls ComposerTextInput, ProductDetailContent or ActionCard. Every
 * branch passes the stored changed-flag words and the default mask after the composer and returns
 * Unit, so an instance always repeats the same call with the same argument references.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import cards.CardComposables;
import com.bravador.ai.shopping.ShoppingProduct;
import com.bravador.ai.ui.screens.shopping.ProductDetailViews;

import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda shared by three composables; {@code $switch} selects which one is re-invoked,
 * so the object fields hold different values depending on the variant.
 */
public final class ChatComposableLambda implements Function2 {
    /**
     * First changed-flags word of the wrapped call; invoke sets its lowest bit before
     * updateChangedFlags, while $$changedFlags1 gets no added bit.
     */
    public final int $$changedFlags;
    public final int $$changedFlags1;
    /**
     * Default mask, passed back unchanged as the last argument in every branch.
     */
    public final int $$default;
    public final boolean $actionsEnabled;
    /**
     * A Function1 callback for tag 0, a java.util.Set for tag 1 and a Function3 for tag 2; the
     * matching branch of invoke casts it back.
     */
    public final Object $onBack;
    public final Function $onDismiss;
    public final Function $onShare;
    /**
     * Set only by the constructors to 0, 1 or 2; invoke sends every value other than 0 and 1 to
     * the ActionCard branch.
     */
    public final int $switch;
    /**
     * Holds a String for tags 0 and 2 and a ShoppingProduct for tag 1. $label holds an
     * ArtifactRef, a Function0 or a String. $state holds a ChatComposerTextInputLayout, a
     * Function4 or a Function2.
     */
    public final Object $summary;
    public final Object $label;
    public final Object $offersState;
    public final boolean $isSubscription;
    public final boolean $linksEnabled;
    public final String $status;
    public final String $title;
    public final Modifier $modifier;
    public final Object $state;

    public ChatComposableLambda(String str, String str2, String str3, ArtifactRef artifactRef, boolean z, boolean z2, FocusRequester focusRequester, Function1 function1, Function1 function12, Function1 function13, Modifier modifier, boolean z3, ChatComposerTextInputLayout chatComposerTextInputLayout, int i, int i2, int i3) {
        // Tag 0: each argument lands in the field that the ComposerTextInput branch reads back at
        // the same position, e.g. the FocusRequester goes to $offersState and the third Function1
        // to $onBack.
        this.$switch = 0;
        this.$status = str;
        this.$title = str2;
        this.$summary = str3;
        this.$label = artifactRef;
        this.$isSubscription = z;
        this.$linksEnabled = z2;
        this.$offersState = focusRequester;
        this.$onDismiss = function1;
        this.$onShare = function12;
        this.$onBack = function13;
        this.$modifier = modifier;
        this.$actionsEnabled = z3;
        this.$state = chatComposerTextInputLayout;
        this.$$changedFlags = i;
        this.$$changedFlags1 = i2;
        this.$$default = i3;
    }

    /**
     * Variant 2, for ActionCard, reached through the default branch. $offersState holds onClick,
     * $onBack holds the kotlin.jvm.functions.Function3 content and $state holds the Function2 slot.
     */
    public ChatComposableLambda(String str, String str2, String str3, String str4, Function0 onClick, Function0 actionCallback, Function0 actionCallback2, boolean z, boolean z2, boolean z3, kotlin.jvm.functions.Function3 composableContent, Function2 composableSlot, Modifier modifier, int i, int i2, int i3) {
        this.$switch = 2;
        this.$status = str;
        this.$title = str2;
        this.$summary = str3;
        this.$label = str4;
        this.$offersState = onClick;
        this.$onDismiss = actionCallback;
        this.$onShare = actionCallback2;
        this.$isSubscription = z;
        this.$linksEnabled = z2;
        this.$actionsEnabled = z3;
        this.$onBack = composableContent;
        this.$state = composableSlot;
        this.$modifier = modifier;
        this.$$changedFlags = i;
        this.$$changedFlags1 = i2;
        this.$$default = i3;
    }

    /**
     * Tag 1 reorders the arguments across the fields: the product goes into $summary, the first
     * String into $status and the second String into $title, matching the order the
     * ProductDetailContent branch reads them.
     */
    public ChatComposableLambda(ShoppingProduct shoppingProduct, boolean z, boolean z2, Function0 actionCallback, Function0 actionCallback2, String str, boolean z3, Function0 actionCallback3, Modifier modifier, String str2, Function1 valueCallback, Set set, kotlin.jvm.functions.Function4 content, int i, int i2, int i3) {
        this.$switch = 1;
        this.$summary = shoppingProduct;
        this.$isSubscription = z;
        this.$linksEnabled = z2;
        this.$label = actionCallback;
        this.$offersState = actionCallback2;
        this.$status = str;
        this.$actionsEnabled = z3;
        this.$onShare = actionCallback3;
        this.$modifier = modifier;
        this.$title = str2;
        this.$onDismiss = valueCallback;
        this.$onBack = set;
        this.$state = content;
        this.$$changedFlags = i;
        this.$$changedFlags1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch treats obj as the Composer and unboxes obj2 only to require an Integer, so a
        // null or non-Integer second argument throws before any composable runs.
        switch (this.$switch) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                String str = this.$status;
                String str2 = this.$title;
                String str3 = (String) this.$summary;
                ArtifactRef artifactRef = (ArtifactRef) this.$label;
                boolean z = this.$isSubscription;
                boolean z2 = this.$linksEnabled;
                FocusRequester focusRequester = (FocusRequester) this.$offersState;
                Function1 function1 = (Function1) this.$onDismiss;
                Function1 function12 = (Function1) this.$onShare;
                Function1 function13 = (Function1) this.$onBack;
                ChatComposerTextInputLayout chatComposerTextInputLayout = (ChatComposerTextInputLayout) this.$state;
                // OR-ing 1 into the first flag word sets bit 0, e.g. a stored 6 becomes 7 and a
                // stored 7 stays 7. The second word only goes through updateChangedFlags, and the
                // default mask is passed as stored.
                ChatComposables2.ComposerTextInput(str, str2, str3, artifactRef, z, z2, focusRequester, function1, function12, function13, this.$modifier, this.$actionsEnabled, chatComposerTextInputLayout, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), this.$$default);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ShoppingProduct shoppingProduct = (ShoppingProduct) this.$summary;
                boolean z3 = this.$isSubscription;
                boolean z4 = this.$linksEnabled;
                Function0 onBuy = (Function0) this.$label;
                Function0 findSimilar = (Function0) this.$offersState;
                String str4 = this.$status;
                boolean z5 = this.$actionsEnabled;
                Function0 onDismiss = (Function0) this.$onShare;
                Modifier modifier = this.$modifier;
                String str5 = this.$title;
                Function1 onBack = (Function1) this.$onDismiss;
                Set set = (Set) this.$onBack;
                kotlin.jvm.functions.Function4 content = (kotlin.jvm.functions.Function4) this.$state;
                // The casts above undo the tag-1 layout, e.g. $onDismiss becomes the Function1
                // passed as valueCallback and $onBack the Set. The flags are handled as in tag 0.
                ProductDetailViews.ProductDetailContent(shoppingProduct, z3, z4, onBuy, findSimilar, str4, z5, onDismiss, modifier, str5, onBack, set, content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), this.$$default);
                return Unit.INSTANCE;
            // Tag 2 is the only other value any constructor sets.
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                String str6 = this.$status;
                String str7 = this.$title;
                String str8 = (String) this.$summary;
                String str9 = (String) this.$label;
                Function0 onClick = (Function0) this.$offersState;
                Function0 onRetry = (Function0) this.$onDismiss;
                Function0 onSelect = (Function0) this.$onShare;
                boolean z6 = this.$isSubscription;
                boolean z7 = this.$linksEnabled;
                boolean z8 = this.$actionsEnabled;
                kotlin.jvm.functions.Function3 composableContent = (kotlin.jvm.functions.Function3) this.$onBack;
                Function2 composableSlot = (Function2) this.$state;
                // As in the other branches, bit 0 is set only in the first flag word.
                CardComposables.ActionCard(str6, str7, str8, str9, onClick, onRetry, onSelect, z6, z7, z8, composableContent, composableSlot, this.$modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags1), this.$$default);
                return Unit.INSTANCE;
        }
    }
}
