/*
 * Collects chat controller performance counts over a time window and turns them into one summary
 * log line. markRoute opens or keeps a window for a session, and the counters and the three count
 * maps accumulate until buildSummary runs. Once at least a second has passed, buildSummary formats
 * everything and starts a fresh window at the current time with the same route and session. Static
 * helpers format and increment count maps, measure elapsed time and forward log lines to
 * AppLogger.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import java.util.LinkedHashMap;

public final class ChatPerfTracker {
    /**
     * Wall-clock start of the current window in milliseconds. A value of 0 means no window has
     * started, which markRoute treats as a reason to reset.
     */
    public long startTimeMs;
    public int events;
    public int roomUpdates;
    public int updates;
    public int changed;
    public int messagesChanged;
    public int generatingChanged;
    public int visible;
    public int cached;
    public long maxTransformMs;
    public int slowTransformCount;
    public String route = "";
    public String sessionId = "";
    /**
     * reset never touches messageStats, so the last stats carry over into each new window.
     */
    public ChatControllerPerfMessageStats messageStats = new ChatControllerPerfMessageStats(0, 0, 0, 0, 0);
    /**
     * LinkedHashMap keeps keys in first-counted order, so summaries list them in the order they
     * first appeared.
     */
    public final LinkedHashMap<String, Integer> eventCounts = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> roomCounts = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> reasonCounts = new LinkedHashMap<>();

    public static String formatCounts(LinkedHashMap<String, Integer> counts) {
        // A limit of -1 means no truncation, so every entry is written. Counts a=2 then b=1 give
        // "{a:2,b:1}", and an empty map gives "{}".
        return kotlin.collections.CollectionsKt.joinToString(counts.entrySet(), ",", "{", "}", -1, "...", (java.util.Map.Entry<String, Integer> entry) -> entry.getKey() + ":" + entry.getValue());
    }

    /** Logs one chat performance event (debug level); [fields] is built only when the line is written. */
    public static void logPerfEvent(String event, kotlin.jvm.functions.Function0<String> fields) {
        com.bravador.ai.logging.AppLogger.INSTANCE.debug("ChatPerf", () -> "chat perf " + event + " " + fields.invoke());
    }

    /** Logs a chat performance event that is no timing step (a repair, a duplicate resolved) at info level. */
    public static void logPerfEventOther(String event, kotlin.jvm.functions.Function0<String> fields) {
        com.bravador.ai.logging.AppLogger.INSTANCE.info("ChatPerf", () -> "chat perf " + event + " " + fields.invoke());
    }

    /** The last eight characters of an id, for log lines ("null" when there is none). */
    public static String shortId(String id) {
        return ChatController.shortId(id);
    }

    /** Milliseconds since [startedAtNanos], a System.nanoTime() reading. */
    public static long elapsedMillis(long startedAtNanos) {
        // Integer division truncates: 1_999_999 ns elapsed reports 1 ms.
        return (System.nanoTime() - startedAtNanos) / 1_000_000L;
    }

    public static void incrementCount(LinkedHashMap<String, Integer> counts, String key) {
        Integer current = counts.get(key);
        // A missing key counts as 0, so the first increment stores 1 and the next stores 2.
        int value = current != null ? current : 0;
        counts.put(key, value + 1);
    }

    // Starts a new window unless one with recorded activity is already open for the same route and session
    public final void markRoute(String sessionId) {
        long now = System.currentTimeMillis();
        // A window with no events, room updates or updates has nothing to lose, so it is restarted
        // at the current time.
        if (startTimeMs == 0L || (events == 0 && roomUpdates == 0 && updates == 0)) {
            reset(now, "v3", sessionId);
            return;
        }
        // The route is fixed as "v3" here, so only a session change restarts a window that already
        // has activity.
        if (route.equals("v3") && this.sessionId.equals(sessionId)) {
            return;
        }
        reset(now, "v3", sessionId);
    }

    public final void reset(long startTimeMs, String route, String sessionId) {
        this.startTimeMs = startTimeMs;
        this.route = route;
        this.sessionId = sessionId;
        this.events = 0;
        this.roomUpdates = 0;
        this.updates = 0;
        this.changed = 0;
        this.messagesChanged = 0;
        this.generatingChanged = 0;
        this.visible = 0;
        this.cached = 0;
        this.maxTransformMs = 0L;
        this.slowTransformCount = 0;
        this.eventCounts.clear();
        this.roomCounts.clear();
        this.reasonCounts.clear();
    }

    public final String buildSummary() {
        long now = System.currentTimeMillis();
        long elapsed = now - startTimeMs;
        // A window shorter than one second returns null and keeps its counts. A negative span,
        // from a clock set backwards, also returns null.
        if (elapsed < 1000L) return null;
        String eventSummary = formatCounts(eventCounts);
        String roomSummary = formatCounts(roomCounts);
        String reasonSummary = formatCounts(reasonCounts);
        // The stored sessionId is written as given after sessionIdSuffix=; nothing here shortens
        // it.
        StringBuilder builder = new StringBuilder("chatPerf controller route=").append(route).append(" sessionIdSuffix=").append(sessionId).append(" windowMs=");
        ComposeHelpers.appendLongStringInt(builder, elapsed, " events=", events);
        builder.append(" roomUpdates=").append(roomUpdates)
                .append(" updates=").append(updates)
                .append(" changed=").append(changed)
                .append(" messagesChanged=").append(messagesChanged)
                .append(" generatingChanged=").append(generatingChanged)
                .append(" visible=").append(visible)
                .append(" cached=").append(cached)
                .append(" maxTransformMs=");
        ComposeHelpers.appendLongStringInt(builder, maxTransformMs, " slowTransformCount=", slowTransformCount);
        String summary = builder.append(" messageCount=").append(messageStats.messageCount)
                .append(" activeSubCount=").append(messageStats.activeAssistantSubCount)
                .append(" activeTextLength=").append(messageStats.activeAssistantTextLength)
                .append(" activeReasoningLength=").append(messageStats.activeAssistantReasoningLength)
                .append(" activeToolSubCount=").append(messageStats.activeAssistantToolCount)
                .append(" events=").append(eventSummary).append(" room=").append(roomSummary).append(" reasons=").append(reasonSummary).toString();
        // Counts are cleared only after the summary string is built, so the returned line reflects
        // the window just closed.
        reset(now, route, sessionId);
        return summary;
    }
}
