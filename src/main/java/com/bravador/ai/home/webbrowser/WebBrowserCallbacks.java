/*
 * One click-handler class for ten unrelated web browser actions: kind selects a branch of invoke,
 * and the two untyped fields first and second are cast to whatever that branch needs. Every branch
 * except kind 0 returns Unit, while kind 0 returns whatever handleFailure returns for its call and
 * error.
 */
package com.bravador.ai.home.webbrowser;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import com.bravador.ai.chat.skills.SkillEnvelope;
import com.bravador.ai.home.HomeWebBrowserSearchEngine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.builders.ListBuilder;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class WebBrowserCallbacks implements ActionCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object first;
    public final /* synthetic */ Object second;

    public /* synthetic */ WebBrowserCallbacks(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Share-action constructor: fixes kind 2 with the text as first and the context as second.
     */
    public WebBrowserCallbacks(ListBuilder builder, String text, Context context) {
        this.kind = 2;
        this.first = text;
        this.second = context;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        int i = this.kind;
        Object obj2 = this.second;
        Object obj3 = this.first;
        Unit unit = Unit.INSTANCE;

        switch (i) {
            case 0:
                return AndroidHomeWebBrowserLLMBridgeApi$handle$2.handleFailure((BridgeCall) obj3, (Throwable) obj2);
            case 1:
                HomeWebBrowserSettingsStore homeWebBrowserSettingsStore = (HomeWebBrowserSettingsStore) obj3;
                SettingsChangeListener settingsChangeListener = (SettingsChangeListener) obj2;
                // Kind 1 detaches the listener from the store's shared preferences; unregistering
                // a listener that was never registered has no effect.
                homeWebBrowserSettingsStore.prefs.unregisterOnSharedPreferenceChangeListener(settingsChangeListener);
                return unit;
            case 2:
                String str = (String) obj3;
                Context context = (Context) obj2;
                // Builds a plain-text send intent and wraps it in the system chooser with no
                // title.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", str);
                Intent createChooser = Intent.createChooser(intent, null);
                // The outcome starts as success and becomes a failure only if startActivity
                // throws, for example when no app can take the share; a failure shows a short
                // toast and is otherwise swallowed.
                Object constructor_impl = Result.constructor_impl(unit);
                try {
                    context.startActivity(createChooser);
                } catch (Throwable th) {
                    constructor_impl = Result.constructor_impl(ResultKt.createFailure(th));
                }
                if (Result.exceptionOrNull_impl(constructor_impl) != null) {
                    Toast.makeText(context, "无法打开系统文件管理器", 0).show();
                }
                return unit;
            case 3:
                ValueCallback2 valueCallback2 = (ValueCallback2) obj3;
                SkillEnvelope skillEnvelope = (SkillEnvelope) obj2;
                // Kind 3 toggles: an enabled envelope sends false and a disabled one sends true.
                valueCallback2.invoke(!skillEnvelope.isEnabled());
                return unit;
            case 4:
                ValueCallback2 valueCallback22 = (ValueCallback2) obj3;
                HomeWebBrowserClearDataRange homeWebBrowserClearDataRange = (HomeWebBrowserClearDataRange) obj2;
                valueCallback22.invoke(homeWebBrowserClearDataRange);
                return unit;
            case 5:
                ValueCallback2 valueCallback23 = (ValueCallback2) obj3;
                HomeWebBrowserSearchEngine homeWebBrowserSearchEngine = (HomeWebBrowserSearchEngine) obj2;
                valueCallback23.invoke(homeWebBrowserSearchEngine);
                return unit;
            case 6:
                ValueCallback2 valueCallback24 = (ValueCallback2) obj3;
                HomeWebBrowserHistoryItem homeWebBrowserHistoryItem = (HomeWebBrowserHistoryItem) obj2;
                // Kind 6 forwards only the history item's url, whereas kind 7 stores the item's id
                // into a state.
                valueCallback24.invoke(homeWebBrowserHistoryItem.url);
                return unit;
            case 7:
                HomeWebBrowserHistoryItem homeWebBrowserHistoryItem2 = (HomeWebBrowserHistoryItem) obj3;
                MutableState mutableState = (MutableState) obj2;
                mutableState.setValue(homeWebBrowserHistoryItem2.id);
                return unit;
            case 8:
                ExoPlayer exoPlayer = (ExoPlayer) obj3;
                MutableState mutableState2 = (MutableState) obj2;
                // The state is cleared before playback restarts, and prepare() comes before play()
                // because a player left idle, for example after an error, does not play until it
                // is prepared again.
                mutableState2.setValue(null);
                exoPlayer.prepare();
                exoPlayer.play();
                return unit;
            default:
                MutableState mutableState3 = (MutableState) obj3;
                MutableIntState mutableIntState = (MutableIntState) obj2;
                // The default branch flips the boolean and bumps the counter on each call; false
                // with 4 becomes true with 5.
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return unit;
        }
    }
}
