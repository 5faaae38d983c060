/*
 * A no-argument callback tied to one MemberPlan and a one-argument result callback. The
 * constructor used fixes classId. invoke then either records a click and passes on the plan's
 * integer id, or passes on the plan object itself.
 */
package com.bravador.ai.ui.screens.member;

import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.member.MemberPlan;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

    public final class MemberPlanSelectLambda implements Function0 {
        public final int classId;
        public final MemberPlan plan;
        public final Function1 onResult;

        /**
         * With the plan first, classId is 0, which selects the id-reporting path.
         */
        public MemberPlanSelectLambda(MemberPlan plan, Function1 onResult) {
            this.classId = 0;
            this.plan = plan;
            this.onResult = onResult;
        }

        @Override
        public final Object invoke() {
            // classId 0 tracks the plan tap and reports the plan id; otherwise the plan itself is passed on
            switch (this.classId) {
                case 0:
                    final int planId = this.plan.getPlanId();
                    // The click is logged before onResult runs. Plan 12 is logged with plan_id
                    // "12", and onResult then receives Integer 12.
                    PageTracker.INSTANCE.trackClick("member.plan", null, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("plan_id", String.valueOf(planId))));
                    Integer valueOf = Integer.valueOf(planId);
                    this.onResult.invoke(valueOf);
                    return Unit.INSTANCE;
                default:
                    this.onResult.invoke(this.plan);
                    return Unit.INSTANCE;
            }
        }

        /**
         * With the callback first, classId is 1, which forwards the whole MemberPlan to onResult.
         */
        public MemberPlanSelectLambda(Function1 onResult, MemberPlan plan) {
            this.classId = 1;
            this.onResult = onResult;
            this.plan = plan;
        }
    }
