/*
 * Static helpers that each build and return one framework object: a blend color filter, a compose
 * shader, a render node, a window insets builder, a binder or touch delegate info. The render
 * nodes and the binder get fixed names.
 */
package androidx.compose.foundation;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ComposeShader;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Binder;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

// Wraps framework constructors in static helpers.
public abstract class r0_2 {
    public static BlendModeColorFilter a(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static ComposeShader b(Shader shader, Shader shader2, BlendMode blendMode) {
        return new ComposeShader(shader, shader2, blendMode);
    }

    /**
     * Both render-node factories return a new node on every call, and the two differ only in the
     * name they pass.
     */
    public static RenderNode i() {
        return new RenderNode("Compose");
    }

    public static RenderNode c() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static WindowInsets.Builder e() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts the builder from the given insets rather than from an empty builder as e() does.
     */
    public static WindowInsets.Builder f(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static Binder d() {
        return new Binder("WINDOW_AREA_REAR_DISPLAY");
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo g(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void h() {
    }
}
