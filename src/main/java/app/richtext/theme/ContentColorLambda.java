/*
 * Composable block that reads the current LocalContentColor from the composer and returns it as a
 * boxed Color. The read sits inside a replace group, and trace start and end events are emitted
 * only while tracing is in progress.
 */
package app.richtext.theme;

import androidx.compose.material3.ContentColorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import navigation.ComposableSlot;

/** Reads the current content color and returns it boxed. */
public final class ContentColorLambda implements ComposableSlot {
  public static final ContentColorLambda instance = new ContentColorLambda();

  @Override
  public Object invoke(Object composer, Object changed) {
    Composer currentComposer = (Composer) composer;
    int changedFlags = ((Number) changed).intValue();
    // Each startReplaceGroup must be matched by the endReplaceGroup below. It uses the same key
    // that is passed to traceEventStart.
    currentComposer.startReplaceGroup(626488777);
    if ((ComposerKt.isTraceInProgress())) {
      ComposerKt.traceEventStart(626488777, changedFlags, -1, "com.halilibo.richtext.ui.material3.RichTextMaterialTheme.<anonymous> (RichText.kt:51)");
    }
    // unbox_impl yields the color as a raw long. The return boxes it again so that the
    // Object-typed slot can carry it.
    final long contentColor = currentComposer.consume(ContentColorKt.getLocalContentColor()).unbox_impl();
    if ((ComposerKt.isTraceInProgress())) {
      ComposerKt.traceEventEnd();
    }
    currentComposer.endReplaceGroup();
    return Color.box_impl(contentColor);
  }
}
