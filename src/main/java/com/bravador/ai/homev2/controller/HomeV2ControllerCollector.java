package com.bravador.ai.homev2.controller;

import com.bravador.ai.homev2.contracts.HomeV2InputPhase;

import app.home.state.ChatTarget;
import app.home.state.BrowserAction;
import app.home.state.ConversationStatus;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector whose behaviour depends on kind: 0 reacts to list emissions, 1 to input phases, and
 * any other kind to conversation status.
 */
public final class HomeV2ControllerCollector implements FlowCollector {
    public final int kind;
    public final HomeV2Controller controller;

    public HomeV2ControllerCollector(HomeV2Controller homeV2Controller, int i) {
        this.kind = i;
        this.controller = homeV2Controller;
    }

    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                // The list contents are ignored; any emission triggers a reconcile.
                List list = (List) value;
                this.controller.reconcileState();
                return Unit.INSTANCE;
            }
            case 1: {
                HomeV2InputPhase homeV2InputPhase = (HomeV2InputPhase) value;
                // Deferred target closes run only once the phase stops blocking navigation. While
                // blocked, hidden targets and the pending query are kept.
                if (!homeV2InputPhase.getBlocksNavigation()) {
                    Iterable iterable = kotlin.collections.CollectionsKt.toList(this.controller.hiddenTargets);
                    // The set is cleared before onTargetClosed runs. A target that a close adds
                    // back therefore waits for the next non-blocking phase.
                    this.controller.hiddenTargets.clear();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        this.controller.closeChat(((ChatTarget) it.next()).getId());
                    }
                }
                if (!homeV2InputPhase.getBlocksNavigation()) {
                    String pendingQuery = this.controller.pendingQuery;
                    if (pendingQuery != null) {
                        // The query is consumed here even when the target is not a BrowserAction.
                        // In that case it is dropped rather than kept for later.
                        this.controller.pendingQuery = null;
                        if (this.controller.getContent().getValue() instanceof BrowserAction) {
                            this.controller.selectTab((String) pendingQuery);
                        }
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }
        // The status value is ignored; any emission triggers a reconcile.
        ConversationStatus conversationStatus = (ConversationStatus) value;
        this.controller.reconcileState();
        return Unit.INSTANCE;
    }
}
