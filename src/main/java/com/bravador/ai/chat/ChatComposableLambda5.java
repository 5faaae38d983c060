/*
 * Packs one composable call into a two-argument slot. The mode chosen at construction selects
 * which composable runs. When the slot is invoked with a Composer and an Integer, primary and
 * secondary are cast to that composable's two leading parameter types. Every branch passes the
 * same Composer on, re-passes the stored changed bits through
 * RecomposeScopeImplKt.updateChangedFlags, then returns Unit. Because the fields are typed Object,
 * a stored value that does not match its mode's casts fails only at invoke time, with a
 * ClassCastException.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import io.ratex.DisplayRenderer;

public final class ChatComposableLambda5 implements ComposableSlot {
    /**
     * Branch selector: values 0 to 18 pick a named case, and any other value runs the default
     * branch.
     */
    public final int mode;
    /**
     * First argument of the selected composable, such as a ConfirmResponse in mode 0 or a Modifier
     * in mode 2.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * Change bits captured from the composable call that built this slot, reused on every
     * invocation.
     */
    public final int changed;

    /**
     * Fixes mode 2. The parameters arrive as (changed, callback, modifier), but the modifier is
     * stored as primary so it is passed first to ReduceMotionContent.
     */
    public ChatComposableLambda5(int changed, ValueCallback2 valueCallback2, Modifier modifier) {
        this.mode = 2;
        this.secondary = valueCallback2;
        this.primary = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored bits are re-passed with the low bit set, as Compose restart lambdas
                // do, and updateChangedFlags adjusts them; every branch repeats this expression.
                ChatArtifactCardKt.ChatAgentArtifactContent((ConfirmResponse) this.primary, (ValueCallback2) this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatExecutionModeButtonsKt.ChatExecutionModeButtons((ChatExecutionMode) this.primary, (ValueCallback2) this.secondary, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Mode 2 is the only mode produced by the three-argument constructor.
                ReduceMotionLocal.ReduceMotionContent((Modifier) this.primary, (ValueCallback2) this.secondary, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatIFindToolContentKt.ChatIFindToolContent((ChatIFindToolPresentation) this.primary, (Modifier) this.secondary, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) obj2).intValue();
                // Unlike the other branches, the Composer is cast inline here; the call is
                // otherwise the same.
                ChatImageTemplatePanel.ChatImageTemplateCategoryBar((ChatImageTemplateFilter) this.primary, (ValueCallback2) this.secondary, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatImageTemplatePanel.ChatImageTemplateCard((ChatImageTemplateListItem) this.primary, (ActionCallback) this.secondary, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 6:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatImageTemplatePanel.ChatImageTemplatePaginationError((String) this.primary, (ActionCallback) this.secondary, composer6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 7:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatInteractionMenuKt.ChatWindowActionOverlay((ActionCallback) this.primary, (ComposableContent) this.secondary, composer7, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 8:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatModelPickerComponents.ModelInformationDialog((ChatModel) this.primary, (ActionCallback) this.secondary, composer8, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 9:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Modes 9, 11 and 17 take a ComposableSlot as secondary, so another slot instance
                // can be supplied as their content.
                ChatRaTeXInlineLayoutKt.ChatRaTeXInlineLayout((ChatRaTeXInlinePlacementPx) this.primary, (ComposableSlot) this.secondary, composer9, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 10:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatRaTeXRendererKt.renderInlineCanvas((DisplayRenderer) this.primary, (ChatRaTeXInlinePlacementPx) this.secondary, composer10, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 11:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatRenderedSelection.ChatRenderedSelectionContent((SelectionGroup) this.primary, (ComposableSlot) this.secondary, composer11, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 12:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatReplySources.ChatReplySourceCard((ChatReplySource) this.primary, (ActionCallback) this.secondary, composer12, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 13:
                Composer composer13 = (Composer) obj;
                ((Integer) obj2).getClass();
                // primary must be an array of kotlin Pair here, not a List; a List would fail this
                // cast.
                ChatComposables2.LabeledPairs((Pair[]) this.primary, (Modifier) this.secondary, composer13, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 14:
                Composer composer14 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatComposables2.MermaidModeSelector((ChatMarkdownMermaidMode) this.primary, (ValueCallback2) this.secondary, composer14, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 15:
                Composer composer15 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatComposables2.ReferenceItem((ChatReference) this.primary, (Modifier) this.secondary, composer15, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 16:
                Composer composer16 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatComposables2.PromptSkillChip((ChatPromptSkill) this.primary, (Modifier) this.secondary, composer16, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 17:
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatComposables2.ItemList((List) this.primary, (ComposableSlot) this.secondary, composer17, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 18:
                Composer composer18 = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatComposables2.SelectableList((List) this.primary, (ValueCallback2) this.secondary, composer18, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Handles mode 19 and also any unexpected mode value, so an out-of-range mode renders
            // WebContextSuggestionIcon instead of failing in the switch.
            default:
                Composer composer19 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatMessageListContent.WebContextSuggestionIcon((ChatWebContextSuggestionIcon) this.primary, (Modifier) this.secondary, composer19, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor used for any mode; unlike the three-argument one, its parameter order
     * matches the fields.
     */
    public ChatComposableLambda5(Object primary, Object secondary, int changed, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.changed = changed;
    }
}
