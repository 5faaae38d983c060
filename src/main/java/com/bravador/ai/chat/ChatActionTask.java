/*
 * Packs the arguments of one of five small chat actions into one callback object and runs that
 * action when invoke is called with no arguments, with the kind field choosing the action. Kinds 0
 * and 1 hand their stored values to the pin-update and render-stats describers. Kind 2 plays a
 * haptic tick and then either fires a callback or opens a menu state. Kind 3 and any higher kind
 * build log lines about a submit or a host-activity update. The three Object slots and the boolean
 * mean different things per kind, so each constructor must put values in the slots that invoke
 * later casts.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import java.util.List;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ChatActionTask implements ActionCallback {
   /**
    * Selects the branch of invoke; any value other than 0 to 3 falls through to the host-activity
    * message.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   /**
    * Reused per kind: in kind 2 it chooses callback over menu, and in the default branch it is
    * printed as isActive.
    */
   public final boolean forceAgentMode;

   public ChatActionTask(String first, ChatApi api, String second, boolean forceAgentMode) {
      this.kind = 0;
      this.first = first;
      // The ChatApi goes in third, not second, because the kind 0 branch casts third to ChatApi
      // and second to String.
      this.third = api;
      this.second = second;
      this.forceAgentMode = forceAgentMode;
   }

   public ChatActionTask(HapticFeedback feedback, boolean forceAgentMode, ValueCallback2 callback, MutableState state) {
      this.kind = 2;
      this.first = feedback;
      this.forceAgentMode = forceAgentMode;
      this.second = callback;
      this.third = state;
   }

   public ChatActionTask(boolean forceAgentMode, String token, ChatController controller, String sessionId) {
      this.kind = 4;
      this.forceAgentMode = forceAgentMode;
      this.first = token;
      this.third = controller;
      this.second = sessionId;
   }

   /**
    * Serves kinds that have no typed constructor, such as 1 and 3. An object of the wrong type is
    * only caught later, as a ClassCastException when invoke casts it.
    */
   public ChatActionTask(int kind, Object first, Object second, Object third, boolean forceAgentMode) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.forceAgentMode = forceAgentMode;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return ChatApi$updateSessionPin$2.describePinUpdate((String)this.first, (ChatApi)this.third, (String)this.second, this.forceAgentMode);
         case 1:
            return ChatScreenKt$ChatMessageRow$4$3$1.describeRenderStats((List)this.first, (ChatRenderPerfStats)this.second, (ChatRenderPerfMeasurement)this.third, this.forceAgentMode);
         case 2:
            HapticFeedback feedback = (HapticFeedback)this.first;
            ValueCallback2 callback = (ValueCallback2)this.second;
            MutableState menuState = (MutableState)this.third;
            // The tick plays before either outcome, so the user feels it whether the callback
            // fires or the menu opens.
            feedback.performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getTextHandleMove_5zf0vsI());
            if (this.forceAgentMode) {
               callback.invoke(null);
            } else {
               ChatAssistantActions.setBooleanState(menuState, true);
            }

            return kotlin.Unit.INSTANCE;
         case 3:
            ChatUiState chatState = (ChatUiState)this.first;
            ChatMode mode = (ChatMode)this.second;
            ComposerState composerState = (ComposerState)this.third;
            boolean hasSession = chatState.sessionId != null;
            String selectedModel = chatState.selectedModel;
            String wireValue = mode.getWireValue();
            // For example, a composer holding the text hello with no attachments reports
            // contentLength=5 referenceCount=0.
            int contentLength = composerState.getText().length();
            int referenceCount = composerState.getAttachmentReferences().size();
            boolean isGenerating = chatState.isGenerating;
            StringBuilder submitMessage = new StringBuilder();
            submitMessage.append("controller submit start hasSession=");
            submitMessage.append(hasSession);
            submitMessage.append(" selectedModel=");
            submitMessage.append(selectedModel);
            submitMessage.append(" mode=");
            submitMessage.append(wireValue);
            submitMessage.append(" contentLength=");
            submitMessage.append(contentLength);
            submitMessage.append(" referenceCount=");
            submitMessage.append(referenceCount);
            submitMessage.append(" isGenerating=");
            submitMessage.append(isGenerating);
            submitMessage.append(" forceAgentMode=");
            submitMessage.append(this.forceAgentMode);
            return submitMessage.toString();
         default:
            String token = (String)this.first;
            ChatController controller = (ChatController)this.third;
            String sessionId = (String)this.second;
            boolean tokenPresent;
            // Blank means empty or only whitespace, so a token of three spaces reports
            // tokenPresent=false.
            if (!kotlin.text.StringsKt.isBlank(token)) {
               tokenPresent = true;
            } else {
               tokenPresent = false;
            }

            // Calling getClass throws a NullPointerException here when controller is null, even
            // though shortId below is a static call that does not touch it.
            controller.getClass();
            StringBuilder hostMessage = new StringBuilder();
            hostMessage.append("controller hostActive update isActive=");
            hostMessage.append(this.forceAgentMode);
            hostMessage.append(" tokenPresent=");
            hostMessage.append(tokenPresent);
            hostMessage.append(" sessionIdSuffix=");
            String suffix = ChatController.shortId(sessionId);
            hostMessage.append(suffix);
            return hostMessage.toString();
      }
   }
}
