/*
 * A Canvas draw callback that strokes two joined, round-capped line segments forming a chevron.
 * The points sit at a quarter, a half and three quarters of the width. The two outer points share
 * one height and the middle point has another, both placed around the vertical center by
 * verticalOffset as a fraction of the height.
 */
package com.bravador.ai.chat;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.bravador.ai.ComposeHelpers;

public final class RoundCapLinesDrawer implements kotlin.jvm.functions.Function1 {
    public final float strokeWidth;
    public final float verticalOffset;
    public final long color;

    public RoundCapLinesDrawer(float strokeWidth, float verticalOffset, long color) {
        this.strokeWidth = strokeWidth;
        this.verticalOffset = verticalOffset;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope Canvas = (DrawScope) obj;
        // strokeWidth is in dp and is converted to pixels for this canvas's density.
        float dpToPx = ComposeHelpers.dpToPx(Canvas, "$this$Canvas", strokeWidth);
        // The size packs width in the high 32 bits and height in the low 32 bits, so masking the
        // low half and reinterpreting the bits as a float yields the height.
        float floatBits = Float.intBitsToFloat((int) (Canvas.getSize_NH_jbRc() & 0xffffffffL));
        float f2 = this.verticalOffset;
        // The outer y is (0.5 - verticalOffset) times the height and the middle y is (0.5 +
        // verticalOffset) times the height. With height 40 and offset 0.1 they are 16 and 24, so
        // the middle point sits lower and the chevron points down.
        float f3 = (0.5f - f2) * floatBits;
        float floatBits2 = (f2 + 0.5f) * Float.intBitsToFloat((int) (Canvas.getSize_NH_jbRc() & 0xffffffffL));
        // Offsets pack x into the high 32 bits and y into the low 32 bits
        long start = Offset.constructor_impl((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (Canvas.getSize_NH_jbRc() >> 32)) * 0.25f) << 32 | Float.floatToRawIntBits(f3) & 0xffffffffL);
        long middle = Offset.constructor_impl((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (Canvas.getSize_NH_jbRc() >> 32)) * 0.5f) << 32 | Float.floatToRawIntBits(floatBits2) & 0xffffffffL);
        long end = Offset.constructor_impl((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (Canvas.getSize_NH_jbRc() >> 32)) * 0.75f) << 32 | 0xffffffffL & Float.floatToRawIntBits(f3));
        StrokeCap.Companion companion = StrokeCap.Companion;
        int roundCap = companion.getRound_KaPHkGw();
        long color = this.color;
        // The first segment runs from start to middle and the second from middle to end. Both use
        // the stored color, the pixel stroke width and round caps, so they meet in one rounded
        // joint.
        DrawScope.E(Canvas, color, start, middle, dpToPx, roundCap, null, 0.0f, null, 0, 480, null);
        DrawScope.E(Canvas, color, middle, end, dpToPx, companion.getRound_KaPHkGw(), null, 0.0f, null, 0, 480, null);
        return kotlin.Unit.INSTANCE;
    }
}
