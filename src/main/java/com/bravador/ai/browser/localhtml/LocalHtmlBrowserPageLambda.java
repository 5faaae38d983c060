/*
 * A restart lambda for LocalHtmlBrowserPage. It captures every argument of one call together with
 * four Compose change masks, and when invoked with a Composer it calls LocalHtmlBrowserPage again
 * with the same values. The five kind branches, default included, compute the same flags and make
 * the same call, so kind does not change what happens. All state lives in final fields set once by
 * the constructor.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserTab;

import java.util.Map;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class LocalHtmlBrowserPageLambda implements ComposableSlot {
    /**
     * Picks a branch in invoke; any value outside 0 to 3 takes the default branch, which does the
     * same work.
     */
    public final int kind;
    public final HomeWebBrowserTab host;
    /**
     * The constructor stores these raw Map references and invoke passes the same references on to
     * LocalHtmlBrowserPage.
     */
    public final Map pendingViews;
    public final Map viewMap;
    public final boolean enabled;
    public final int index;
    /**
     * The callback fields keep their declared types because LocalHtmlBrowserPage takes them by
     * position. Several of them share a type, such as the ComposableSlot fields, so swapping two
     * of them still compiles but wires the wrong callback.
     */
    public final ComposableContent onPageChanged;
    public final ComposableSlot onTitleChanged;
    public final ValueCallback2 onError;
    public final ActionCallback onClose;
    public final ComposableSlot onRetry;
    /**
     * verbose, interactive and fullscreen are adjacent booleans in the call, and their order must
     * match the callee's parameter order, which the compiler cannot check.
     */
    public final boolean verbose;
    public final boolean interactive;
    public final boolean fullscreen;
    /**
     * Plain ints forwarded between fullscreen and onReady; unlike the change masks, they never
     * pass through updateChangedFlags.
     */
    public final int flagsA;
    public final int flagsB;
    public final ValueCallback2 onReady;
    public final ComposableSlot onStart;
    public final ComposableContent onRequest;
    public final ComposableSlot onFinish;
    public final ActionCallback onLoadStart;
    public final ActionCallback onLoadEnd;
    public final boolean dark;
    /**
     * The only float in the call, forwarded exactly as captured.
     */
    public final float ratio;
    public final ValueCallback2 onProgress;
    public final ActionCallback onCancel;
    public final ValueCallback2 onDismiss;
    public final ComposableSlot content;
    public final Modifier modifier;
    /**
     * invoke ORs 1 into this mask before updateChangedFlags, so the restarted call always sees its
     * lowest bit set.
     */
    public final int changedA;
    /**
     * The second and third masks go through updateChangedFlags without the extra bit.
     */
    public final int changedB;
    public final int changedC;
    /**
     * This mask is forwarded raw, with no updateChangedFlags step.
     */
    public final int changedD;

    /**
     * kind comes last in the parameter list, and every other parameter keeps the position that the
     * call in invoke uses.
     */
    public LocalHtmlBrowserPageLambda(HomeWebBrowserTab host, Map pendingViews, Map viewMap, boolean enabled, int index,
            ComposableContent onPageChanged, ComposableSlot onTitleChanged, ValueCallback2 onError,
            ActionCallback onClose, ComposableSlot onRetry, boolean verbose, boolean interactive, boolean fullscreen,
            int flagsA, int flagsB, ValueCallback2 onReady, ComposableSlot onStart, ComposableContent onRequest,
            ComposableSlot onFinish, ActionCallback onLoadStart, ActionCallback onLoadEnd, boolean dark, float ratio,
            ValueCallback2 onProgress, ActionCallback onCancel, ValueCallback2 onDismiss, ComposableSlot content,
            Modifier modifier, int changedA, int changedB, int changedC, int changedD, int kind) {
        this.kind = kind;
        this.host = host;
        this.pendingViews = pendingViews;
        this.viewMap = viewMap;
        this.enabled = enabled;
        this.index = index;
        this.onPageChanged = onPageChanged;
        this.onTitleChanged = onTitleChanged;
        this.onError = onError;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.verbose = verbose;
        this.interactive = interactive;
        this.fullscreen = fullscreen;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.onReady = onReady;
        this.onStart = onStart;
        this.onRequest = onRequest;
        this.onFinish = onFinish;
        this.onLoadStart = onLoadStart;
        this.onLoadEnd = onLoadEnd;
        this.dark = dark;
        this.ratio = ratio;
        this.onProgress = onProgress;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        this.content = content;
        this.modifier = modifier;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
        this.changedD = changedD;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseIndex = kind;
        Composer composer = (Composer) composerArg;
        switch (caseIndex) {
            case 0:
                {
                    ((Integer) changedArg).intValue();
                    // The low bit is ORed into the first mask only; for example, a captured
                    // changedA of 0b110 becomes 0b111 before updateChangedFlags runs.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedB);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedC);
                    // The arguments follow the constructor order exactly, with composer and the
                    // three updated masks inserted just before changedD at the end.
                    LocalHtmlBrowserPageKt.LocalHtmlBrowserPage(host, pendingViews, viewMap, enabled, index,
                            onPageChanged, onTitleChanged, onError, onClose, onRetry, verbose, interactive, fullscreen,
                            flagsA, flagsB, onReady, onStart, onRequest, onFinish, onLoadStart, onLoadEnd, dark, ratio,
                            onProgress, onCancel, onDismiss, content, modifier, composer, updateChangedFlags,
                            updateChangedFlags1, updateChangedFlags2, changedD);
                    break;
                }
            // Same steps and same call as case 0.
            case 1:
                {
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedB);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedC);
                    LocalHtmlBrowserPageKt.LocalHtmlBrowserPage(host, pendingViews, viewMap, enabled, index,
                            onPageChanged, onTitleChanged, onError, onClose, onRetry, verbose, interactive, fullscreen,
                            flagsA, flagsB, onReady, onStart, onRequest, onFinish, onLoadStart, onLoadEnd, dark, ratio,
                            onProgress, onCancel, onDismiss, content, modifier, composer, updateChangedFlags,
                            updateChangedFlags1, updateChangedFlags2, changedD);
                    break;
                }
            case 2:
                {
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedB);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedC);
                    LocalHtmlBrowserPageKt.LocalHtmlBrowserPage(host, pendingViews, viewMap, enabled, index,
                            onPageChanged, onTitleChanged, onError, onClose, onRetry, verbose, interactive, fullscreen,
                            flagsA, flagsB, onReady, onStart, onRequest, onFinish, onLoadStart, onLoadEnd, dark, ratio,
                            onProgress, onCancel, onDismiss, content, modifier, composer, updateChangedFlags,
                            updateChangedFlags1, updateChangedFlags2, changedD);
                    break;
                }
            case 3:
                {
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedB);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedC);
                    LocalHtmlBrowserPageKt.LocalHtmlBrowserPage(host, pendingViews, viewMap, enabled, index,
                            onPageChanged, onTitleChanged, onError, onClose, onRetry, verbose, interactive, fullscreen,
                            flagsA, flagsB, onReady, onStart, onRequest, onFinish, onLoadStart, onLoadEnd, dark, ratio,
                            onProgress, onCancel, onDismiss, content, modifier, composer, updateChangedFlags,
                            updateChangedFlags1, updateChangedFlags2, changedD);
                    break;
                }
            // Any kind above 3 or below 0 lands here and behaves like the other branches.
            default:
                {
                    ((Integer) changedArg).intValue();
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedA | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedB);
                    int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedC);
                    LocalHtmlBrowserPageKt.LocalHtmlBrowserPage(host, pendingViews, viewMap, enabled, index,
                            onPageChanged, onTitleChanged, onError, onClose, onRetry, verbose, interactive, fullscreen,
                            flagsA, flagsB, onReady, onStart, onRequest, onFinish, onLoadStart, onLoadEnd, dark, ratio,
                            onProgress, onCancel, onDismiss, content, modifier, composer, updateChangedFlags,
                            updateChangedFlags1, updateChangedFlags2, changedD);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
