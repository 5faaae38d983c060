/*
 * Groups many argument-free suppliers behind one mode number. They yield fixed log strings, log
 * text from other builders, a platform version check, client info, list and search scope
 * serializers, and default values for composition locals. Mode 22 is the only branch with real
 * logic: it builds a nested snapshot of the chat foreground service diagnostics. Each instance
 * keeps the mode it was built with, so it always returns the same kind of value, and callers must
 * cast the Object result to that kind.
 */
package com.bravador.ai.chat;

import android.os.Build;
import android.os.SystemClock;

import androidx.compose.runtime.ProvidableCompositionLocal;

import client.ClientInfo;
import com.bravador.ai.chat.skills.SkillReferenceSerializer;
import app.constants.AppConstants;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ChatRuntimeLogSupplier implements Function0 {
    public final int mode;

    public ChatRuntimeLogSupplier(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ChatMarkdownMermaidStaticPreviews$startNext$job$1.reasonWindow();
            case 1:
                return ChatMarkdownMermaidStaticPreviews$startNext$job$1.reasonCapacity();
            case 2:
                return ChatMarkdownMermaidStaticPreviews$startNext$job$1.reasonRenderer();
            case 3:
                return ChatMarkdownMermaidStaticPreviews$startNext$job$1.reasonGeometry();
            case 4:
                return TencentAsrVoiceRecognizer$retryAfterAuthFailure$1.retryIgnoredMessage();
            case 5:
                return TencentAsrVoiceRecognizer$stop$2.stopIgnoredMessage();
            case 6:
                return "chat streaming wake lock released";
            case 7:
                // Yields Boolean true only on API level 34 or newer, and the check runs again on
                // every invoke.
                return Boolean.valueOf(Build.VERSION.SDK_INT >= 34);
            case 8:
                return ClientInfo.create();
            case 9:
                // Reads the local so its holder is initialized; the default value is null.
                ProvidableCompositionLocal artifactDownloaderLocal = LocalArtifactDownloader.local;
                return null;
            case 10:
                return "capability runtimeSkills ignored reason=environment_changed";
            case 11:
                // The environment key is the "production|" prefix followed by a fixed origin
                // string run through a string helper with '/'. The template and model ids come
                // from AppConstants.
                return new ChatRuntimeSkillEnvironment("production|" + StringsKt.o1("https://web.chat.example", '/'), AppConstants.templateId, AppConstants.modelTypeId);
            case 12:
                // Same pattern as mode 9: the clipboard local is read and null is returned as its
                // default.
                ProvidableCompositionLocal clipboardLocal = ChatClipboardActionsKt.LocalChatClipboard;
                return null;
            case 13:
                // Modes 13, 14, 15, 24, 25 and 26 each return a list serializer over a different
                // element serializer, except that 14 and 26 are both lists of strings.
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(AnReferencePayloadSerializerHolder.INSTANCE);
            case 14:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 15:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(SkillReference.Companion.serializer());
            case 16:
                // Modes 10 and 16 to 21 return fixed log strings that carry no runtime data.
                return "controller regenerate blocked reason=missing_access_token";
            case 17:
                return "controller submit blocked reason=missing_access_token";
            case 18:
                return "controller submit ignored reason=already_generating";
            case 19:
                return "controller submit blocked reason=missing_image_generation_skill";
            case 20:
                return "controller submit blocked reason=missing_meituan_coupon_skill";
            case 21:
                return "controller webContext cleared";
            case 22:
                // Both clocks are read before the state, so the capture times show when this
                // supplier ran, not when the state was last written.
                FgsDiagnosticsStore fgsDiagnosticsStore = ChatFgsDiagnostics.recorder;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long uptimeMillis = SystemClock.uptimeMillis();
                ChatUiState chatState = (ChatUiState) fgsDiagnosticsStore.getState().get();
                long sequence = chatState.sequence;
                Map<String, Object> map = (Map<String, Object>) chatState.values;
                // A sequence of 0 means nothing has been recorded yet, so an empty map is returned
                // with no sections at all.
                if (sequence == 0) {
                    return MapsKt.emptyMap();
                }
                // The runtime section starts from the entries whose keys are in the sample key
                // set, in the state map's iteration order. Entries in none of the three key sets
                // appear in no section.
                AbstractMap mapEntries = new LinkedHashMap();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (FgsDiagnosticsStore.sampleKeys.contains(entry.getKey())) {
                        mapEntries.put(entry.getKey(), entry.getValue());
                    }
                }
                Map runtimeMap = MapsKt.M(mapEntries);
                runtimeMap.put("capture_elapsed_ms", Long.valueOf(elapsedRealtime));
                runtimeMap.put("capture_uptime_ms", Long.valueOf(uptimeMillis));
                // The ops section starts with schema 1, the state's sequence, and the store's
                // missed update count under dropped.
                Pair pair = new Pair("schema", 1);
                Long sequenceValue = chatState.sequence;
                Pair pair2 = new Pair("sequence", sequenceValue);
                Integer dropped = fgsDiagnosticsStore.getMissedUpdates().get();
                Map opsMap = MapsKt.y(pair, pair2, new Pair("dropped", dropped));
                // Each timeline entry becomes op_0, op_1 and so on in iteration order, so a
                // timeline of "start" then "stop" adds op_0=start and op_1=stop. Each entry must
                // be a string.
                Iterator iterator = chatState.timeline.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // The index can only go negative if the count wraps past the int range, and
                    // this branch then ends in a throw.
                    if (index < 0) {
                        CollectionsKt.r();
                        throw null;
                    }
                    String op = (String) next;
                    opsMap.put("op_" + index, op);
                    index = nextIndex;
                }
                // The service and budget sections reuse the variable, but each gets a fresh map,
                // so sections already built stay unchanged.
                mapEntries = new LinkedHashMap();
                for (Map.Entry<String, Object> entry2 : map.entrySet()) {
                    if (FgsDiagnosticsStore.serviceKeys.contains(entry2.getKey())) {
                        mapEntries.put(entry2.getKey(), entry2.getValue());
                    }
                }
                Pair pair3 = new Pair("chat_fgs_service", mapEntries);
                mapEntries = new LinkedHashMap();
                for (Map.Entry<String, Object> entry3 : map.entrySet()) {
                    if (FgsDiagnosticsStore.budgetKeys.contains(entry3.getKey())) {
                        mapEntries.put(entry3.getKey(), entry3.getValue());
                    }
                }
                // The four sections go in as pairs keyed chat_fgs_service, chat_fgs_budget,
                // chat_fgs_runtime and chat_fgs_ops.
                return MapsKt.z(pair3, new Pair("chat_fgs_budget", mapEntries), new Pair("chat_fgs_runtime", runtimeMap), new Pair("chat_fgs_ops", opsMap));
            case 23:
                ProvidableCompositionLocal performanceTierLocal = PerformanceTierState.local;
                // Reads the performance tier local and returns 1.0 as its default value.
                return 1.0F;
            case 24:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(ChatHistoryPinMigrationItem.Companion.serializer());
            case 25:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(ChatSessionSummarySerializer.INSTANCE);
            case 26:
                return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 27:
                // Modes 27 and 28 both return the search scope serializer, one through the
                // companion and one through the type's own accessor.
                return ChatHistorySearchScope.Companion.serializer();
            case 28:
                return ChatHistorySearchScope.serializer();
            // Any mode past 28 reads the reduce-motion local and yields false as its default.
            default:
                ProvidableCompositionLocal reduceMotionLocal = ReduceMotionLocal.local;
                return Boolean.FALSE;
        }
    }
}
