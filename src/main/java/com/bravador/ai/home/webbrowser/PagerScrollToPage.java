/*
 * Defers a pager page change to a coroutine: invoke launches work in the stored scope with the
 * pager state and target page, then returns Unit before that work runs or finishes.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import navigation.ActionCallback;

public final class PagerScrollToPage implements ActionCallback {
    public final /* synthetic */ CoroutineScope scope;
    public final /* synthetic */ PagerState pagerState;
    public final /* synthetic */ int page;

    /**
     * The page index is stored and passed on as given, with no range check here.
     */
    public PagerScrollToPage(int i, PagerState pagerState, CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.pagerState = pagerState;
        this.page = i;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        CoroutineScope coroutineScope = this.scope;
        PagerState pagerState = this.pagerState;
        int i = this.page;
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HomeWebBrowserScriptSheetsKt$HomeWebBrowserMagicContent$3$1$1$1$1$1(pagerState, i, null));
        return Unit.INSTANCE;
    }
}
