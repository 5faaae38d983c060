/*
 * Captures every argument of one ChatComposables2.ChatComposerHost call, including callbacks,
 * content slots and state holders, so the composer host can be recomposed later from a
 * ComposableSlot. The constructor copies each value into a final field. invoke hands them back in
 * the same order, together with the supplied Composer and four change-flag ints. Nothing but those
 * flags is computed here, so the host's behavior lives entirely in ChatComposerHost.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.user.UserProfile;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposerHostComposable implements ComposableSlot {

   /**
    * The fields mirror ChatComposerHost's parameters in order. Many share the type ValueCallback2,
    * ActionCallback or ComposableSlot, so two swapped values still compile and would only show up
    * as the wrong callback or slot firing.
    */
   public final String text;
   public final ActionCallback onSend;
   public final Modifier modifier;
   public final boolean enabled;
   public final boolean loading;
   public final boolean focused;
   public final ValueCallback2 onTextChange;
   public final ActionCallback onStop;
   public final ChatComposerHostPresentation presentation;
   public final ValueCallback2 onAttach;
   public final ValueCallback2 onSelect;
   public final ValueCallback2 onRemove;
   public final ValueCallback2 onPaste;
   public final ValueCallback2 onVoice;
   public final ActionCallback onSkip;
   public final ActionCallback onDismiss;
   public final ValueCallback2 onAction;
   public final ComposableSlot content;
   public final ChatController contextState;
   public final ChatSkillTag skillsState;
   public final ValueCallback2 onSettings;
   public final ComposableSlot trailingContent;
   public final ValueCallback2 onExpand;
   public final ActionCallback onCollapse;
   public final ComposableSlot leadingContent;
   public final ValueCallback2 onSubmitExtra;
   public final ValueCallback2 onCancelExtra;
   public final boolean compact;
   public final UserProfile user;
   /**
    * These four ints carry the Compose change bits for the host call, in the same order that
    * ChatComposerHost takes its trailing change arguments.
    */
   public final int changedFlags;
   public final int changedFlagsSecondary;
   public final int changedFlagsTertiary;
   public final int changedFlagsQuaternary;

   /**
    * Argument order matches both the field list and ChatComposerHost's signature. Adding a host
    * parameter means updating the constructor, the fields and the call in invoke together, or
    * values shift into the wrong slots.
    */
   public ChatComposerHostComposable(String text, ActionCallback onSend, Modifier modifier, boolean enabled, boolean loading, boolean focused, ValueCallback2 onTextChange, ActionCallback onStop, ChatComposerHostPresentation presentation, ValueCallback2 onAttach, ValueCallback2 onSelect, ValueCallback2 onRemove, ValueCallback2 onPaste, ValueCallback2 onVoice, ActionCallback onSkip, ActionCallback onDismiss, ValueCallback2 onAction, ComposableSlot content, ChatController contextState, ChatSkillTag skillsState, ValueCallback2 onSettings, ComposableSlot trailingContent, ValueCallback2 onExpand, ActionCallback onCollapse, ComposableSlot leadingContent, ValueCallback2 onSubmitExtra, ValueCallback2 onCancelExtra, boolean compact, UserProfile user, int changedFlags, int changedFlagsSecondary, int changedFlagsTertiary, int changedFlagsQuaternary) {
      this.text = text;
      this.onSend = onSend;
      this.modifier = modifier;
      this.enabled = enabled;
      this.loading = loading;
      this.focused = focused;
      this.onTextChange = onTextChange;
      this.onStop = onStop;
      this.presentation = presentation;
      this.onAttach = onAttach;
      this.onSelect = onSelect;
      this.onRemove = onRemove;
      this.onPaste = onPaste;
      this.onVoice = onVoice;
      this.onSkip = onSkip;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.content = content;
      this.contextState = contextState;
      this.skillsState = skillsState;
      this.onSettings = onSettings;
      this.trailingContent = trailingContent;
      this.onExpand = onExpand;
      this.onCollapse = onCollapse;
      this.leadingContent = leadingContent;
      this.onSubmitExtra = onSubmitExtra;
      this.onCancelExtra = onCancelExtra;
      this.compact = compact;
      this.user = user;
      this.changedFlags = changedFlags;
      this.changedFlagsSecondary = changedFlagsSecondary;
      this.changedFlagsTertiary = changedFlagsTertiary;
      this.changedFlagsQuaternary = changedFlagsQuaternary;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // Only the first int gets bit 0 set, which marks the replayed call as forced. All four ints
      // are normalized by updateChangedFlags before use, and changedArg is ignored.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      int changedSecondary = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsSecondary);
      int changedTertiary = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsTertiary);
      int changedQuaternary = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsQuaternary);
      // The Composer goes after the last user argument and before the four change ints, matching
      // the host's parameter layout.
      ChatComposables2.ChatComposerHost(this.text, this.onSend, this.modifier, this.enabled, this.loading, this.focused, this.onTextChange, this.onStop, this.presentation, this.onAttach, this.onSelect, this.onRemove, this.onPaste, this.onVoice, this.onSkip, this.onDismiss, this.onAction, this.content, this.contextState, this.skillsState, this.onSettings, this.trailingContent, this.onExpand, this.onCollapse, this.leadingContent, this.onSubmitExtra, this.onCancelExtra, this.compact, this.user, composer, changed, changedSecondary, changedTertiary, changedQuaternary);
      return Unit.INSTANCE;
   }
}
