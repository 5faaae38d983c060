/*
 * Runs one of nine small reads or commands against a ChatController, chosen by kind when invoke is
 * called. Kinds 0 to 2 and 6 build log lines from controller state. Kinds 3 and 4 turn off web
 * search and web page creation and return Unit. Kinds 5, 7 and the default each return a single
 * state field. Cases 0 and 2 read getUiState(), while cases 5, 7 and the default read
 * stateHolder.state.
 */
package com.bravador.ai.chat;

import kotlinx.coroutines.flow.MutableStateFlow;

import navigation.ActionCallback;

public final class ChatControllerDebugInfo implements ActionCallback {
   public final int kind;
   public final ChatController controller;

   public ChatControllerDebugInfo(ChatController controller, int kind) {
      this.kind = kind;
      this.controller = controller;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            MutableStateFlow uiState = this.controller.getUiState();
            StringBuilder builder = new StringBuilder();
            builder.append("controller generationEnd source=app_stop isGenerating=");
            builder.append(((ChatUiState)uiState.getValue()).isGenerating);
            builder.append(" sessionIdSuffix=");
            ChatController controller = this.controller;
            String currentSessionId = controller.getCurrentSessionId();
            String sessionId = currentSessionId;
            // With no session, the suffix is taken from an empty string, so shortId never receives
            // null.
            if (currentSessionId == null) {
               sessionId = "";
            }

            builder.append(ChatController.shortId(sessionId));
            builder.append(" messageCount=");
            builder.append(((ChatUiState)uiState.getValue()).messages.size());
            return builder.toString();
         case 1:
            builder = new StringBuilder();
            builder.append("controller lifecycle created controllerId=");
            builder.append(this.controller.chatId);
            builder.append(" service=");
            // Only the repository's simple class name is logged, not its contents.
            builder.append(this.controller.repository.getClass().getSimpleName());
            return builder.toString();
         case 2:
            builder = new StringBuilder();
            builder.append("controller clearHostUserData hasSession=");
            builder.append(((ChatUiState)this.controller.getUiState().getValue()).sessionId != null);
            builder.append(" messageCount=");
            builder.append(((ChatUiState)this.controller.getUiState().getValue()).messages.size());
            return builder.toString();
         case 3:
            this.controller.toggleWebSearch(false);
            return kotlin.Unit.INSTANCE;
         case 4:
            this.controller.toggleWebPageCreation(false);
            return kotlin.Unit.INSTANCE;
         case 5:
            return ((ChatUiState)this.controller.stateHolder.state.getValue()).hasSubmittedTask;
         case 6:
            String suffix = this.controller.getCurrentSessionId();
            if (suffix != null) {
               // Keeps the last six characters, so abcdef123456 logs as 123456 and a shorter id
               // logs whole.
               suffix = kotlin.text.StringsKt.takeLast(suffix, 6);
            } else {
               suffix = null;
            }

            StringBuilder refreshMessage = new StringBuilder();
            refreshMessage.append("history refresh currentSessionSuffix=");
            String shownSuffix = suffix;
            // With no current session, the line ends with an empty suffix.
            if (suffix == null) {
               shownSuffix = "";
            }

            refreshMessage.append(shownSuffix);
            return refreshMessage.toString();
         case 7:
            return ((ChatUiState)this.controller.stateHolder.state.getValue()).sessionId;
         default:
            // Any kind above 7 returns the attachment list from the composer input.
            return ((ChatUiState)this.controller.stateHolder.state.getValue()).input.attachments;
      }
   }
}
