/*
 * Holds only a kind code, so an instance is a one-argument callback with no captured state.
 * invoke() casts its argument to the type the chosen helper needs and returns that helper's
 * result. The helpers belong to image placement, magnifier, external surface, border, overscroll,
 * progress semantics and scroll state code.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import navigation.ValueCallback2;

public final class e0 implements ValueCallback2 {
    // Selects which callback invoke() runs.
    public final int a;

    public e0(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                return ImageKt$Image$1$1.a((Placeable.PlacementScope) arg);
            case 1:
                return MagnifierNode$onAttach$1.d((Long) arg);
            case 2:
                return AndroidExternalSurface_androidKt.f((SurfaceView) arg);
            case 3:
                return AndroidExternalSurface_androidKt.c((Context) arg);
            case 4:
                return AndroidExternalSurface_androidKt.a((TextureView) arg);
            case 5:
                return BorderKt.b((ContentDrawScope) arg);
            case 6:
                return OverscrollKt.a((CompositionLocalAccessorScope) arg);
            case 7:
                return ProgressSemanticsKt.b((SemanticsPropertyReceiver) arg);
            default:
                return ScrollState.d((Integer) arg);
        }
    }
}
