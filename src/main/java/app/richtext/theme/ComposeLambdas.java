/*
 * Two composable lambdas created once when the class loads. Each wraps a block object under a
 * fixed integer key, and each has its tracked flag set to false.
 */
package app.richtext.theme;

import androidx.compose.foundation.text.selection.k_2;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Cached composable lambda instances. */
public abstract class ComposeLambdas {
  public static final ComposableLambda richTextThemeLambda =
      ComposableLambdaKt.composableLambdaInstance(704875608, false, new k_2(4));

  /**
   * Wraps ContentColorProvider.instance, which is a different object from
   * ContentColorLambda.instance.
   */
  public static final ComposableLambda mapperLambda =
      ComposableLambdaKt.composableLambdaInstance(-1691624165, false, ContentColorProvider.instance);
}
