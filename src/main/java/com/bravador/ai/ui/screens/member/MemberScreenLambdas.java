/*
 * Holds twenty-eight shared composable lambdas, each created once when the class loads. Every
 * field wraps a body object, either MemberComposableLambda or ComposableSingletonLambda, whose
 * integer argument selects its branch, and passes a fixed key with tracking set to false. Together
 * with MemberComposableSingletons, each MemberComposableLambda argument from 0 to 17 and each
 * ComposableSingletonLambda argument from 0 to 11 appears in exactly one field across the two
 * holders.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MemberScreenLambdas {
    /**
     * Field numbers do not follow body arguments: lambda01 wraps body 1, but lambda03 wraps 6 and
     * lambda11 wraps 5. Trace a field by its constructor argument, not its name.
     */
    public static final ComposableLambda lambda01 = ComposableLambdaKt.composableLambdaInstance(1241628603, false, new MemberComposableLambda(1));
    public static final ComposableLambda lambda02 = ComposableLambdaKt.composableLambdaInstance(-461612972, false, new ComposableSingletonLambda(2));
    /**
     * The first argument is the group key Compose starts when this lambda runs. Keep each key
     * unchanged and distinct so that remembered state stays tied to the right lambda.
     */
    public static final ComposableLambda lambda03 = ComposableLambdaKt.composableLambdaInstance(896712858, false, new MemberComposableLambda(6));
    public static final ComposableLambda lambda04 = ComposableLambdaKt.composableLambdaInstance(-806528717, false, new ComposableSingletonLambda(8));
    public static final ComposableLambda lambda05 = ComposableLambdaKt.composableLambdaInstance(-1577388231, false, new MemberComposableLambda(7));
    public static final ComposableLambda lambda06 = ComposableLambdaKt.composableLambdaInstance(44256065, false, new MemberComposableLambda(8));
    public static final ComposableLambda lambda07 = ComposableLambdaKt.composableLambdaInstance(2052762038, false, new MemberComposableLambda(9));
    public static final ComposableLambda lambda08 = ComposableLambdaKt.composableLambdaInstance(-1548682828, false, new MemberComposableLambda(10));
    public static final ComposableLambda lambda09 = ComposableLambdaKt.composableLambdaInstance(1298220716, false, new MemberComposableLambda(11));
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(1786219898, false, new MemberComposableLambda(12));
    /**
     * MemberComposableLambda(5) sits here, between bodies 12 and 13, rather than after body 4.
     */
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-896404047, false, new MemberComposableLambda(5));
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-1641654799, false, new MemberComposableLambda(13));
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-383856557, false, new MemberComposableLambda(14));
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(-1924429576, false, new MemberComposableLambda(15));
    /**
     * ComposableSingletonLambda(9) is shared only through this field, while lambda02 and lambda04
     * hold bodies 2 and 8.
     */
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(826168959, false, new ComposableSingletonLambda(9));
    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(-326699666, false, new MemberComposableLambda(16));
    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(1432116359, false, new ComposableSingletonLambda(10));
    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(-224889882, false, new ComposableSingletonLambda(11));
    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(251998109, false, new MemberComposableLambda(17));
    /**
     * ComposableSingletonLambda(1) appears late, after bodies 2, 8, 9, 10 and 11 in earlier
     * fields.
     */
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(-2137714331, false, new ComposableSingletonLambda(1));
    /**
     * MemberComposableLambda bodies 2, 3 and 4 are spread over lambda21, lambda22 and lambda24.
     */
    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(-11464784, false, new MemberComposableLambda(2));
    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(433803153, false, new MemberComposableLambda(3));
    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(-1017319436, false, new ComposableSingletonLambda(3));
    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-177692365, false, new MemberComposableLambda(4));
    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(903859485, false, new ComposableSingletonLambda(4));
    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(-205262632, false, new ComposableSingletonLambda(5));
    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(1889885855, false, new ComposableSingletonLambda(6));
    /**
     * ComposableSingletonLambda(7) here, together with lambda25 to lambda27, completes the 3 to 7
     * run of that body type.
     */
    public static final ComposableLambda lambda28 = ComposableLambdaKt.composableLambdaInstance(-501196924, false, new ComposableSingletonLambda(7));
}
