/*
 * Holds every argument of the chat host body and, when the runtime invokes it, composes
 * ChatHostBody with them plus three values derived from the skills registry. These are a
 * skill-selected callback, a skill-switch callback that also needs the controller, and a skill
 * slot. They are remembered in the composition and rebuilt only when one of their inputs changes
 * instance. The remember steps read composition slots in a fixed order on every pass, so they must
 * stay unconditional and in this order.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.user.UserProfile;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatHostContent implements ComposableSlot {
   public final String sessionId;
   public final ActionCallback onSend;
   public final Modifier modifier;
   public final boolean isEnabled;
   public final boolean isLoading;
   public final boolean isVisible;
   public final ValueCallback2 onAction;
   public final ActionCallback onCancel;
   public final ChatComposerHostPresentation presentation;
   public final ValueCallback2 onSelect;
   public final ValueCallback2 onRetry;
   public final ValueCallback2 onCopy;
   public final ValueCallback2 onDelete;
   /**
    * Supplies the skills service and serves as the key for all three remembered values.
    */
   public final ChatHostRegistry skills;
   public final ActionCallback onStop;
   public final ActionCallback onRefresh;
   public final ValueCallback2 onEdit;
   public final ComposableSlot content;
   public final ChatController controller;
   public final ValueCallback2 onDismiss;
   public final ActionCallback onOpen;
   public final ComposableSlot banner;
   public final ValueCallback2 onTap;
   public final ValueCallback2 onClose;
   public final UserProfile user;

   public ChatHostContent(String sessionId, ActionCallback onSend, Modifier modifier, boolean isEnabled, boolean isLoading, boolean isVisible, ValueCallback2 onAction, ActionCallback onCancel, ChatComposerHostPresentation presentation, ValueCallback2 onSelect, ValueCallback2 onRetry, ValueCallback2 onCopy, ValueCallback2 onDelete, ChatHostRegistry skills, ActionCallback onStop, ActionCallback onRefresh, ValueCallback2 onEdit, ComposableSlot content, ChatController controller, ValueCallback2 onDismiss, ActionCallback onOpen, ComposableSlot banner, ValueCallback2 onTap, ValueCallback2 onClose, UserProfile user) {
      this.sessionId = sessionId;
      this.onSend = onSend;
      this.modifier = modifier;
      this.isEnabled = isEnabled;
      this.isLoading = isLoading;
      this.isVisible = isVisible;
      this.onAction = onAction;
      this.onCancel = onCancel;
      this.presentation = presentation;
      this.onSelect = onSelect;
      this.onRetry = onRetry;
      this.onCopy = onCopy;
      this.onDelete = onDelete;
      this.skills = skills;
      this.onStop = onStop;
      this.onRefresh = onRefresh;
      this.onEdit = onEdit;
      this.content = content;
      this.controller = controller;
      this.onDismiss = onDismiss;
      this.onOpen = onOpen;
      this.banner = banner;
      this.onTap = onTap;
      this.onClose = onClose;
      this.user = user;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      Composer composer = (Composer)composerObject;
      changed = (Integer)changed;
      int changedValue = (Integer)changed;
      // When shouldExecute allows a skip, skipToGroupEnd keeps the previous body and none of the
      // remembered values are touched.
      if (composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1467984352, changedValue, -1, "com.bravador.ai.chat.ChatHostContent.<anonymous> (ChatHost.kt:650)");
         }

         ChatHostRegistry skills = this.skills;
         // changedInstance compares by identity, so an equal but new registry still rebuilds the
         // callback.
         boolean changedInstance = composer.changedInstance(skills);
         Object remembered = composer.rememberedValue();
         // The Empty marker means the slot has no stored value yet, as on the first composition.
         if (changedInstance || remembered == Composer.Companion.getEmpty()) {
            remembered = new ChatHostKt$ChatHostContent$17$1$1(skills);
            composer.updateRememberedValue(remembered);
         }

         ValueCallback2 onSkillSelected = (ValueCallback2)remembered;
         // The skills service is read fresh on each pass and not remembered, so ChatHostBody gets
         // whatever the registry holds at that moment.
         ChatSkillTag skillsService = skills.skillsService;
         changedInstance = composer.changedInstance(skills);
         ChatController controller = this.controller;
         // Using |= instead of || makes the controller check run every time, so this step reads
         // the same number of slots on each pass.
         changedInstance |= composer.changedInstance(controller);
         Object rememberedSwitch = composer.rememberedValue();
         if (changedInstance || rememberedSwitch == Composer.Companion.getEmpty()) {
            // ChatSwitchLambda receives kind 10 along with both the registry and the controller,
            // so a change to either one rebuilds it.
            rememberedSwitch = new ChatSwitchLambda(10, skills, controller);
            composer.updateRememberedValue(rememberedSwitch);
         }

         ValueCallback2 onSkillSwitch = (ValueCallback2)rememberedSwitch;
         changedInstance = composer.changedInstance(skills);
         Object rememberedSlot = composer.rememberedValue();
         if (changedInstance || rememberedSlot == Composer.Companion.getEmpty()) {
            rememberedSlot = new ChatHostKt$ChatHostContent$17$3$1(skills);
            composer.updateRememberedValue(rememberedSlot);
         }

         ComposableSlot skillSlot = (ComposableSlot)rememberedSlot;
         // The false and the four trailing zeros are fixed. Zero change masks leave ChatHostBody
         // to compare each argument itself instead of relying on earlier results.
         ChatComposables2.ChatHostBody(this.sessionId, this.onSend, this.modifier, this.isEnabled, this.isLoading, this.isVisible, this.onAction, this.onCancel, this.presentation, this.onSelect, this.onRetry, this.onCopy, this.onDelete, onSkillSelected, this.onStop, this.onRefresh, this.onEdit, this.content, controller, skillsService, onSkillSwitch, skillSlot, this.onDismiss, this.onOpen, this.banner, this.onTap, this.onClose, false, this.user, composer, 0, 0, 0, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
