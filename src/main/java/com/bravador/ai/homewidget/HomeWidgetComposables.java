/*
 * Holds three composable lambda singletons that are created once when the class loads, each with
 * its own fixed integer key.
 */
package com.bravador.ai.homewidget;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.camera.core.processing.concurrent.b_2;
import com.halilibo.richtext.ui.o0_2;

public abstract class HomeWidgetComposables {
    public static final ComposableLambda bodyContentLambda = ComposableLambdaKt.composableLambdaInstance(2020956203, false, new o0_2(15));
    public static final ComposableLambda footerContentLambda = ComposableLambdaKt.composableLambdaInstance(-2027928289, false, new b_2(13));
    /**
     * Used as the content slot of the gallery's TextButton in HomeWidgetGalleryButtonContent, so
     * changing it changes what that button shows.
     */
    public static final ComposableLambda headerContentLambda = ComposableLambdaKt.composableLambdaInstance(979746739, false, new b_2(12));
}
