/*
 * Restart callback that runs one of fourteen text-taking composables again, chosen by mode, with
 * the stored text and flags. Modes 0 to 12 each map to a distinct composable: a browser task
 * confirmation intro, tool content pieces, a menu info item, inline LaTeX, model information,
 * waiting dots and several chat text layouts. Mode 13 and any other value draw the chat notice
 * text. Every call passes the composer, then the forced flags, then the saved text, so the
 * captured text is shown again.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatStateComposable implements Function2 {
    public final int flags;
    public final int mode;
    public final String text;

    public ChatStateComposable(String text, int flags, int mode) {
        this.mode = mode;
        this.text = text;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        // The changed argument from Compose is unboxed but ignored, and the flags saved at capture
        // time are used instead.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                // Every branch sets the low bit of the saved flags before updateChangedFlags,
                // marking the rerun as forced so the callee does not skip it as unchanged.
                ChatBrowserTaskConfirmationCardKt.ChatBrowserTaskConfirmationIntro(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 1:
                ChatIFindToolContentKt.ChatIFindFootnote(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 2:
                ChatIFindToolContentKt.ChatIFindSupportingText(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 3:
                ChatIFindToolContentKt.ChatIFindSearchMetadataResults(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 4:
                ChatIFindToolContentKt.ChatIFindRawInput(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 5:
                ChatInteractionMenuKt.ChatMessageActionMenuInfoItem(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 6:
                ChatLatexRendererKt.renderLatexInline(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 7:
                ChatModelPickerComponents.ModelInformationBody(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 8:
                ChatReplyWaitingDots.WaitingDots(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 9:
                ChatComposables2.ChatTextSection(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 10:
                ChatComposables2.ChatTextRow(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 11:
                ChatComposables2.ChatTextLabel(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            case 12:
                ChatComposables2.ChatTextCaption(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
            // Any mode from 13 upward, or a negative mode, lands here.
            default:
                ChatComposables2.ChatTextNotice(composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.text);
                break;
        }
        return Unit.INSTANCE;
    }
}
