/*
 * Records one authentication attempt as a flow of analytics events. The constructor creates a UUID
 * flow id, copies the current page metadata from PageTracker and at once records the first event.
 * track builds events named auth_<type>_<outcome> through AnalyzeTracker, and finish records at
 * most one success or failure event per attempt.
 */
package com.bravador.ai.analyze;

import com.bravador.ai.analytics.AnalyticsEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class AuthAnalyticsAttempt {
    /**
     * Guarded by the synchronized finish method, so only one terminal event is recorded.
     */
    public boolean finished;
    public final String authType;
    public final String loginMethod;
    public final String source;
    public final String flowId;
    public final kotlin.jvm.functions.Function1 reporter;
    public final LinkedHashMap baseParams;

    public AuthAnalyticsAttempt(String authType, String loginMethod, String source) {
        String id = java.util.UUID.randomUUID().toString();
        kotlin.jvm.functions.Function1<AnalyticsEvent, kotlin.Unit> report = event -> {
            AnalyzeTracker.INSTANCE.record(event);
            return kotlin.Unit.INSTANCE;
        };
        this.authType = authType;
        this.loginMethod = loginMethod;
        this.source = source;
        flowId = id;
        reporter = report;
        // The metadata is copied once here, so later page changes do not alter this attempt's
        // events.
        baseParams = new LinkedHashMap(PageTracker.INSTANCE.currentMetadata());
        // Runs after all fields are set, because track reads them. sms_code begins with
        // "requested" and other types with "started"; for example, authType "password" gives
        // auth_password_started.
        track(authType.equals("sms_code") ? "requested" : "started", "request", "pending", null);
    }

    public final void track(String outcome, String stage, String result, String reason) {
        String eventName = "auth_" + authType + "_" + outcome;
        // method and login_method carry the same value, as do flow_id and attempt_id; reason_code
        // may be null.
        Map params = kotlin.collections.MapsKt.mapOf(new Pair<>("method", loginMethod), new Pair<>("login_method", loginMethod), new Pair<>("source", source),
                new Pair<>("stage", stage), new Pair<>("result", result), new Pair<>("reason_code", reason),
                new Pair<>("flow_id", flowId), new Pair<>("attempt_id", flowId));
        // With plus, these keys override page metadata keys of the same name.
        AnalyticsEvent event = AnalyzeTracker.INSTANCE.createEvent("auth", "login", eventName, kotlin.collections.MapsKt.plus(baseParams, params), System.currentTimeMillis());
        reporter.invoke(event);
    }

    public final synchronized void finish(String stage, String reason, boolean success) {
        if (finished) {
            return;
        }
        // The flag is set before tracking, so repeated or concurrent calls yield one terminal
        // event.
        finished = true;
        track(success ? "succeeded" : "failed", stage, success ? "success" : "failed", reason);
    }
}
