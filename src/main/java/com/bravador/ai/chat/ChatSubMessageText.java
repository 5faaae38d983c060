/*
 * Composable body that draws one message body segment as a single Material Text. It builds a click
 * modifier from modifierFactory, converts the stored font size and line height from floats to sp
 * units, and picks bold or default weight with the stored color. It skips when Compose reports no
 * change, and it emits trace events while tracing is on.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;

public final class ChatSubMessageText implements kotlin.jvm.functions.Function2 {
    public final ChatMessageBodySegment message;
    public final kotlin.jvm.functions.Function0 modifierFactory;
    public final float fontSizeSp;
    public final float lineHeightSp;
    public final boolean bold;
    public final long color;

    public ChatSubMessageText(ChatMessageBodySegment message, kotlin.jvm.functions.Function0 modifierFactory, float fontSizeSp, float lineHeightSp, boolean bold, long color) {
        this.message = message;
        this.modifierFactory = modifierFactory;
        this.fontSizeSp = fontSizeSp;
        this.lineHeightSp = lineHeightSp;
        this.bold = bold;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Low bits equal to 2 mean no input changed, so shouldExecute may skip to the end of the
        // group.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(635722122, intValue, -1, "com.bravador.ai.chat.ChatSubMessageContent.<anonymous>.<anonymous> (ChatScreen.kt:9386)");
        }
        String text = this.message.text;
        // The modifier starts from the empty Modifier.Companion and is rebuilt from
        // modifierFactory on each composition.
        Modifier modifier = ChatComposables2.clickModifier(Modifier.Companion, this.modifierFactory);
        // Both sizes become sp TextUnits, so a stored 15f becomes 15.sp. The line height goes only
        // into the line height slot, never into the font size.
        long sp = TextUnitKt.getSp(this.fontSizeSp);
        long sp2 = TextUnitKt.getSp(this.lineHeightSp);
        // bold requests the bold weight. Otherwise null leaves the weight to the default text style.
        FontWeight fontWeight = this.bold ? FontWeight.Companion.getBold() : null;
        // Only the text, modifier, color, font size, weight and line height slots are filled from
        // this object.
        TextKt.Text_Nvy7gAk(text, modifier, this.color, null, sp, null, fontWeight, null, 0L, null, null, sp2, 0, false, 0, 0, null, null, composer, 0, 0, 260008);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
