/*
 * Stores the arguments of one of five composable calls and replays that call when the runtime
 * restarts it through invoke. The kind chooses among a static card, a LaTeX formula, a tool
 * message group, a plus-menu tool item and an agent artifact viewer. All kinds share the five
 * Object slots but store different types in them, so the slot names fit only some kinds. Each
 * typed constructor puts its values where the matching branch casts them back. Every branch
 * recomputes the change flags from the stored flags and returns Unit.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Map;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposeAction implements ComposableSlot {
   /**
    * Kind 0 and kinds 4 and above have no typed constructor and come through the general one; any
    * value of 4 or more selects the artifact viewer.
    */
   public final int kind;
   public final Object content;
   public final Object onClick;
   public final Object title;
   public final Object subtitle;
   public final Object options;
   public final int flags;

   /**
    * Kind 1 stores the display mode in content and the fallback composable in onClick, which is
    * where the LaTeX branch casts them.
    */
   public ChatComposeAction(String title, ChatLatexDisplayMode content, Modifier subtitle, ChatMarkdownFormulaSize options, ComposableContent onClick, int flags) {
      this.kind = 1;
      this.title = title;
      this.content = content;
      this.subtitle = subtitle;
      this.options = options;
      this.onClick = onClick;
      this.flags = flags;
   }

   /**
    * Kind 2 stores a Map in title and a nested slot in subtitle.
    */
   public ChatComposeAction(ChatToolMessageGroup content, ValueCallback2 onClick, Map title, ComposableSlot subtitle, ValueCallback2 options, int flags) {
      this.kind = 2;
      this.content = content;
      this.onClick = onClick;
      this.title = title;
      this.subtitle = subtitle;
      this.options = options;
      this.flags = flags;
   }

   /**
    * Kind 3 stores the click callback in options and the Modifier in onClick, the reverse of what
    * the field names suggest.
    */
   public ChatComposeAction(String title, String subtitle, ChatPlusToolIconKind content, ActionCallback options, Modifier onClick, int flags) {
      this.kind = 3;
      this.title = title;
      this.subtitle = subtitle;
      this.content = content;
      this.options = options;
      this.onClick = onClick;
      this.flags = flags;
   }

   /**
    * A wrong object in any slot is only caught when invoke casts it, as a ClassCastException.
    */
   public ChatComposeAction(Object content, Object title, Object subtitle, Object options, kotlin.Function onClick, int flags, int kind) {
      this.kind = kind;
      this.content = content;
      this.title = title;
      this.subtitle = subtitle;
      this.options = options;
      this.onClick = onClick;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      Composer composer;
      switch (this.kind) {
         case 0:
            ChatHost host = (ChatHost)this.content;
            String cardTitle = (String)this.title;
            String cardSubtitle = (String)this.subtitle;
            ChatHostHolder holder = (ChatHostHolder)this.options;
            ValueCallback2 onCardClick = (ValueCallback2)this.onClick;
            composer = (Composer)composerObject;
            ((Number)changed).intValue();
            // Bit 0 of the stored flags is set so the restarted card recomposes instead of
            // skipping; every branch follows the same rule.
            int cardFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatMarkdownMermaidStaticCardKt.ChatMarkdownMermaidStaticCard(host, cardTitle, cardSubtitle, holder, onCardClick, composer, cardFlags);
            break;
         case 1:
            String latex = (String)this.title;
            ChatLatexDisplayMode displayMode = (ChatLatexDisplayMode)this.content;
            Modifier latexModifier = (Modifier)this.subtitle;
            ChatMarkdownFormulaSize formulaSize = (ChatMarkdownFormulaSize)this.options;
            ComposableContent fallback = (ComposableContent)this.onClick;
            composer = (Composer)composerObject;
            ((Number)changed).intValue();
            int latexFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatRaTeXRendererKt.renderLatex(latex, displayMode, latexModifier, formulaSize, fallback, composer, latexFlags);
            break;
         case 2:
            ChatToolMessageGroup group = (ChatToolMessageGroup)this.content;
            ValueCallback2 onGroupClick = (ValueCallback2)this.onClick;
            Map groupMap = (Map)this.title;
            ComposableSlot groupSlot = (ComposableSlot)this.subtitle;
            ValueCallback2 groupOptions = (ValueCallback2)this.options;
            composer = (Composer)composerObject;
            // This branch casts to Integer instead of reading intValue, so any other Number type
            // here throws instead of being ignored.
            changed = (Integer)changed;
            int groupFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatComposables2.ToolMessageGroup(group, onGroupClick, groupMap, groupSlot, groupOptions, composer, groupFlags);
            break;
         case 3:
            String toolTitle = (String)this.title;
            String toolSubtitle = (String)this.subtitle;
            ChatPlusToolIconKind iconKind = (ChatPlusToolIconKind)this.content;
            ActionCallback onToolClick = (ActionCallback)this.options;
            Modifier toolModifier = (Modifier)this.onClick;
            composer = (Composer)composerObject;
            ((Number)changed).intValue();
            int toolFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatComposables2.PlusToolItem(toolTitle, toolSubtitle, iconKind, onToolClick, toolModifier, composer, toolFlags);
            break;
         default:
            // The four actions are read in the slot order title, subtitle, options, onClick, so
            // their order in the general constructor decides which viewer action each one becomes.
            AndroidAgentArtifactViewerState viewerState = (AndroidAgentArtifactViewerState)this.content;
            ActionCallback firstAction = (ActionCallback)this.title;
            ActionCallback secondAction = (ActionCallback)this.subtitle;
            ActionCallback thirdAction = (ActionCallback)this.options;
            ActionCallback fourthAction = (ActionCallback)this.onClick;
            composer = (Composer)composerObject;
            ((Number)changed).intValue();
            int viewerFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatComposables2.AgentArtifactViewer(viewerState, firstAction, secondAction, thirdAction, fourthAction, composer, viewerFlags);
      }

      return kotlin.Unit.INSTANCE;
   }
}
