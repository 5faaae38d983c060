/*
 * Shared rounded-corner shape with a 12 dp radius, built once at class load so all uses share one
 * instance.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

public abstract class MultiChatShapes {

    public static final RoundedCornerShape cardShape =
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12));
}
