/*
 * Builds twenty-eight ComposableLambda objects once, in the static initializer that runs when the
 * class is first used, and exposes each one as a public static final field. Each
 * composableLambdaInstance call pairs a fixed int key with a content block. The false argument
 * turns off change tracking, and no block is replaced after this point. Several slots share one
 * block class and differ only in the int given to its constructor: ComposableLambdaInvoker takes 0
 * to 4 and LoginScreenLambda takes 0 to 10. Reading any one field, such as slot08 from a search
 * row, builds all of them.
 */
package com.bravador.ai;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    public static final ComposableLambda slot01;

    public static final ComposableLambda slot02;

    public static final ComposableLambda slot03;

    public static final ComposableLambda slot04;

    public static final ComposableLambda slot05;

    public static final ComposableLambda slot06;

    public static final ComposableLambda slot07;

    /**
     * Wraps ColorIconLambda2; SearchResultItemsContent passes it to SearchResultRow for rows built
     * with kind 0.
     */
    public static final ComposableLambda slot08;

    public static final ComposableLambda slot09;

    public static final ComposableLambda slot10;

    public static final ComposableLambda slot11;

    /**
     * Wraps SizedColorIconLambda, whose trace event uses the same key, 1376209152.
     */
    public static final ComposableLambda slot12;

    /**
     * SearchResultItemsContent passes this to SearchResultRow for rows of every kind other than 0.
     */
    public static final ComposableLambda slot13;

    public static final ComposableLambda slot14;

    public static final ComposableLambda slot15;

    public static final ComposableLambda slot16;

    public static final ComposableLambda slot17;

    public static final ComposableLambda slot18;

    public static final ComposableLambda slot19;

    public static final ComposableLambda slot20;

    public static final ComposableLambda slot21;

    public static final ComposableLambda slot22;

    public static final ComposableLambda slot23;

    public static final ComposableLambda slot24;

    public static final ComposableLambda slot25;

    public static final ComposableLambda slot26;

    public static final ComposableLambda slot27;

    public static final ComposableLambda slot28;

    static {
        // The assignments run top to bottom. Naming a singleton such as ColorIconLambda2.INSTANCE
        // loads that class first, so its INSTANCE is set before it is wrapped here.
        slot01 = ComposableLambdaKt.composableLambdaInstance(-1778526426, false, new ComposableLambdaInvoker(0));
        slot02 = ComposableLambdaKt.composableLambdaInstance(1920171507, false, new ComposableLambdaInvoker(4));
        slot03 = ComposableLambdaKt.composableLambdaInstance(542586731, false, ComposableIconLambda.defaultLambda);
        slot04 = ComposableLambdaKt.composableLambdaInstance(-1006786393, false, ComposableIconLambda.backArrowLambda);
        slot05 = ComposableLambdaKt.composableLambdaInstance(1126939230, false, ComposableIconLambda.forwardArrowLambda);
        slot06 = ComposableLambdaKt.composableLambdaInstance(-1308223630, false, SizedIconLambda.INSTANCE);
        slot07 = ComposableLambdaKt.composableLambdaInstance(-2021988114, false, ColoredIconContent.INSTANCE);
        slot08 = ComposableLambdaKt.composableLambdaInstance(203877471, false, ColorIconLambda2.INSTANCE);
        slot09 = ComposableLambdaKt.composableLambdaInstance(1056053336, false, ColorBadgeLambda.instance);
        // LoginScreenLambda is built with 9 and 10 first and with 0 to 8 later; only the int
        // argument, not the field name, tells these slots apart.
        slot10 = ComposableLambdaKt.composableLambdaInstance(-71034657, false, new LoginScreenLambda(9));
        slot11 = ComposableLambdaKt.composableLambdaInstance(-44737284, false, ColorDotLambda.instance);
        slot12 = ComposableLambdaKt.composableLambdaInstance(1376209152, false, SizedColorIconLambda.INSTANCE);
        slot13 = ComposableLambdaKt.composableLambdaInstance(-2079705041, false, ColorSmallIconLambda.instance);
        slot14 = ComposableLambdaKt.composableLambdaInstance(-1744094344, false, new LoginScreenLambda(10));
        slot15 = ComposableLambdaKt.composableLambdaInstance(1158868177, false, new LoginScreenLambda(0));
        slot16 = ComposableLambdaKt.composableLambdaInstance(-1962838837, false, new LoginScreenLambda(1));
        slot17 = ComposableLambdaKt.composableLambdaInstance(2075069551, false, new LoginScreenLambda(2));
        slot18 = ComposableLambdaKt.composableLambdaInstance(-2049848952, false, ColorIconLambda.instance);
        slot19 = ComposableLambdaKt.composableLambdaInstance(-1172168067, false, SettingsTopBarActionLambda.instance);
        slot20 = ComposableLambdaKt.composableLambdaInstance(1635983284, false, new LoginScreenLambda(3));
        // ComposableLambdaInvoker appears five times, with 0, 4, 1, 2 and 3, in slot01, slot02,
        // slot21, slot27 and slot28.
        slot21 = ComposableLambdaKt.composableLambdaInstance(-418430531, false, new ComposableLambdaInvoker(1));
        slot22 = ComposableLambdaKt.composableLambdaInstance(-96115990, false, new LoginScreenLambda(4));
        slot23 = ComposableLambdaKt.composableLambdaInstance(-1264470607, false, new LoginScreenLambda(5));
        slot24 = ComposableLambdaKt.composableLambdaInstance(264306585, false, new LoginScreenLambda(6));
        slot25 = ComposableLambdaKt.composableLambdaInstance(477995128, false, new LoginScreenLambda(7));
        slot26 = ComposableLambdaKt.composableLambdaInstance(1826864258, false, new LoginScreenLambda(8));
        slot27 = ComposableLambdaKt.composableLambdaInstance(373176388, false, new ComposableLambdaInvoker(2));
        slot28 = ComposableLambdaKt.composableLambdaInstance(653124653, false, new ComposableLambdaInvoker(3));
    }
}
