/*
 * Defines the fixed vocabularies for growth-feature measurement: which feature, where it was
 * entered from, which step ran and how that step ended. Each constant carries a lowercase string
 * (id or wire) that in several cases differs from its Kotlin name, so event code should read that
 * string rather than the constant's name.
 */
package com.bravador.ai.analyze

object GrowthFeatureMeasurement {
    /**
     * Ids are not always the lowercased name: Referral maps to coupon_referral.
     */
    enum class Feature(val id: String) {
        Shopping("shopping"),
        Referral("coupon_referral"),
    }

    /**
     * Activity page sources share an activity_ prefix, e.g. ActivityHome maps to activity_home.
     */
    enum class Source(val wire: String) {
        Api("api"),
        Shortcut("shortcut"),
        List("list"),
        Feed("feed"),
        Recommendation("recommendation"),
        Activity("activity"),
        Popup("popup"),
        Guide("guide"),
        Wechat("wechat"),
        ActivityHome("activity_home"),
        ActivityRules("activity_rules"),
        ActivityProgress("activity_progress"),
        ActivityRewards("activity_rewards"),
        ActivityRecords("activity_records"),
        ActivityDetail("activity_detail"),
        ActivityEvents("activity_events"),
    }

    /**
     * Short names can map to longer strings, e.g. Already becomes already_participated and
     * MiniDispatched becomes mini_program_dispatched.
     */
    enum class Result(val wire: String) {
        Started("started"),
        Success("success"),
        Empty("empty"),
        Failed("failed"),
        Cancelled("cancelled"),
        Ready("link_ready"),
        Accepted("accepted"),
        Already("already_participated"),
        Rejected("rejected"),
        TaskReady("task_ready"),
        NoTask("no_task"),
        Requested("requested"),
        AppDispatched("app_dispatched"),
        AppFailed("app_failed"),
        MiniDispatched("mini_program_dispatched"),
        MiniFailed("mini_program_failed"),
        H5Presented("h5_presented"),
        Unavailable("unavailable"),
    }

    /**
     * Some strings reverse the name's word order, e.g. PrepareShare becomes share_prepare and
     * ValidateCode becomes code_validate.
     */
    enum class Stage(val wire: String) {
        Search("search"),
        More("page_more"),
        Refresh("refresh"),
        Buy("buy"),
        Claim("claim"),
        Open("external_open"),
        Eligibility("eligibility"),
        PrepareShare("share_prepare"),
        DispatchShare("share_dispatch"),
        ShareCallback("share_callback"),
        ShareReward("share_reward"),
        LoginBind("login_bind"),
        Behavior("behavior_report"),
        ValidateCode("code_validate"),
        ActivityView("activity_view"),
    }
}
