package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.unit.Dp;
import com.bravador.ai.ComposeHelpers;

import kotlin.Unit;
import navigation.ValueCallback2;

/**
 * Draws a thin vertical line 12dp from the left edge. It starts at the anchor when
 * {@code startAtAnchor} is set (else at the top) and ends at the anchor when
 * {@code endAtAnchor} is set (else at the bottom).
 */
public final class ChatStrokeDrawer implements ValueCallback2 {
    public final float anchorDp;
    public final boolean startAtAnchor;
    public final boolean endAtAnchor;
    public final long color;

    public ChatStrokeDrawer(float anchorDp, boolean startAtAnchor, boolean endAtAnchor, long color) {
        this.anchorDp = anchorDp;
        this.startAtAnchor = startAtAnchor;
        this.endAtAnchor = endAtAnchor;
        this.color = color;
    }

    @Override
    public final Object invoke(Object drawScope) {
        DrawScope scope = (DrawScope) drawScope;
        // The line is drawn 12dp in from the left edge.
        float x = ComposeHelpers.dpToPx(scope, "$this$drawBehind", 12.0F);
        float anchorPx = scope.toPx_0680j_4(((float) (anchorDp)));
        float start = startAtAnchor ? anchorPx : 0.0f;
        // The low 32 bits of the packed size hold the height, so without endAtAnchor the line
        // reaches the bottom edge.
        float end = endAtAnchor ? anchorPx : Float.intBitsToFloat((int) (scope.getSize_NH_jbRc() & 0xFFFFFFFFL));
        // Nothing is drawn unless end lies below start. For example, when both flags are set,
        // start and end both equal the anchor and no line appears.
        if (end > start) {
            // Offset packs x into the high 32 bits and y into the low 32 bits.
            long startOffset = Offset.constructor_impl(Float.floatToRawIntBits(start) & 0xFFFFFFFFL | (long) Float.floatToRawIntBits(x) << 32);
            long endOffset = Offset.constructor_impl(Float.floatToRawIntBits(end) & 0xFFFFFFFFL | (long) Float.floatToRawIntBits(x) << 32);
            // Stroke width is 0.5dp converted to pixels.
            float width = scope.toPx_0680j_4(((float) (0.5f)));
            int round = StrokeCap.Companion.getRound_KaPHkGw();
            DrawScope.drawLine_NGM6Ib0$default(scope, color, startOffset, endOffset, width, round, null, 0.0f, null, 0, 480, null);
        }
        return Unit.INSTANCE;
    }
}
