/*
 * Stores the arguments of one of two composable calls and replays that call when the runtime
 * invokes it with a Composer. The constructor used sets the branch: the String-subject constructor
 * sets 0 and invoke forwards to AppDispatchers.ListSection, while the VideoPlayerChromeState
 * constructor sets 1 and invoke forwards to HomeWebBrowserVideoPlayerKt.videoPlayerChrome. Fields
 * shared by both branches are typed loosely (Object, kotlin.Function) and cast back in invoke to
 * the types that branch's constructor stored.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.VideoPlayerChromeState;

import java.util.List;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeComposeLambda implements ComposableSlot {
    /**
     * 0 selects the list-section call and 1 the video-player call; invoke sends any value other
     * than 0 to the video-player branch.
     */
    public final int branch;

    /**
     * Holds a String in branch 0 and a VideoPlayerChromeState in branch 1.
     */
    public final Object subject;
    public final ActionCallback onUnitAction;
    public final ActionCallback onDismiss;
    public final ActionCallback onSelect;
    public final ValueCallback2 onValueChange;
    public final ValueCallback2 onSubmit;
    public final Modifier modifier;
    /**
     * Changed-state bit mask captured with the arguments; invoke sets bit 0 before passing it on.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Values are stored by name, so here items, extras and content all hold ActionCallbacks,
     * unlike the other constructor.
     */
    public HomeComposeLambda(VideoPlayerChromeState subject, ActionCallback onUnitAction, ActionCallback onDismiss, ActionCallback onSelect, ValueCallback2 onValueChange, ValueCallback2 onSubmit, ActionCallback items, ActionCallback extras, ValueCallback2 onLoad, ActionCallback content, Modifier modifier, int changedFlags, int defaultFlags) {
        this.branch = 1;
        this.subject = subject;
        this.onUnitAction = onUnitAction;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.items = items;
        this.extras = extras;
        this.onLoad = onLoad;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public final Object items;
    public final Object extras;
    public final ValueCallback2 onLoad;
    public final kotlin.Function content;

    /**
     * Parameter order differs from the first constructor (onValueChange comes before onUnitAction,
     * for example), but each value still lands in its same-named field.
     */
    public HomeComposeLambda(String subject, List items, List extras, ValueCallback2 onValueChange, ActionCallback onUnitAction, ActionCallback onDismiss, ValueCallback2 onSubmit, ActionCallback onSelect, ValueCallback2 onLoad, ValueCallback2 content, Modifier modifier, int changedFlags, int defaultFlags) {
        this.branch = 0;
        this.subject = subject;
        this.items = items;
        this.extras = extras;
        this.onValueChange = onValueChange;
        this.onUnitAction = onUnitAction;
        this.onDismiss = onDismiss;
        this.onSubmit = onSubmit;
        this.onSelect = onSelect;
        this.onLoad = onLoad;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.branch) {
            case 0:
                String str = (String) this.subject;
                List list = (List) this.items;
                List list2 = (List) this.extras;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.content;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing 1 into changedFlags sets bit 0, which makes the rerun of ListSection
                // execute rather than skip; defaultFlags only pass through updateChangedFlags.
                AppDispatchers.ListSection(str, list, list2, this.onValueChange, this.onUnitAction, this.onDismiss, this.onSubmit, this.onSelect, this.onLoad, valueCallback2, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags));
                break;
            default:
                VideoPlayerChromeState videoPlayerChromeState = (VideoPlayerChromeState) this.subject;
                ActionCallback actionCallback = (ActionCallback) this.items;
                ActionCallback actionCallback2 = (ActionCallback) this.extras;
                ActionCallback actionCallback3 = (ActionCallback) this.content;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same replay for the video-player chrome, with items, extras and content cast to
                // ActionCallback to match what the first constructor stored.
                com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayerKt.videoPlayerChrome(videoPlayerChromeState, this.onUnitAction, this.onDismiss, this.onSelect, this.onValueChange, this.onSubmit, actionCallback, actionCallback2, this.onLoad, actionCallback3, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags));
                break;
        }
        // Unit is returned because the slot's result carries no value.
        return kotlin.Unit.INSTANCE;
    }
}
