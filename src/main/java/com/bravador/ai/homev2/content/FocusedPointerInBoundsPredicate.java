/*
 * Decides, as a Function2 of Offset and IntSize, whether a pointer position counts as inside while
 * the window has focus.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.WindowInfo;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function2;

public final class FocusedPointerInBoundsPredicate implements Function2 {
    public final float minY;
    public final boolean windowFocusRequired;
    public final WindowInfo windowInfo;

    public FocusedPointerInBoundsPredicate(boolean z, WindowInfo windowInfo, float f) {
        this.windowFocusRequired = z;
        this.windowInfo = windowInfo;
        this.minY = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Offset offset = (Offset) obj;
        IntSize intSize = (IntSize) obj2;
        // Offset packs x in the high 32 bits and y in the low 32 as float bits, and IntSize packs
        // width and height as ints the same way. The result is true only when 0 <= x < width and
        // minY <= y < height. For example, offset (10, 5) in a 100x50 size with minY 0 passes when
        // focused. When windowFocusRequired is false the result is always false.
        return this.windowFocusRequired && this.windowInfo.isWindowFocused() && Float.intBitsToFloat((int) (offset.getPackedValue() >> 32)) >= 0.0f && Float.intBitsToFloat((int) (offset.getPackedValue() >> 32)) < ((float) ((int) (intSize.getPackedValue() >> 32))) && Float.intBitsToFloat((int) (offset.getPackedValue() & 4294967295L)) >= this.minY && Float.intBitsToFloat((int) (offset.getPackedValue() & 4294967295L)) < ((float) ((int) (intSize.getPackedValue() & 4294967295L)));
    }
}
