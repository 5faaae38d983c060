/*
 * Tests whether a value is a ThoughtMarkdownUnit (kind 0) or a MarkdownUnit (any other kind) and
 * returns the result as a boxed Boolean. The two shared instances cover both kinds.
 */
package com.bravador.ai.homev2.content;

import chat.render.MarkdownUnit;
import chat.render.ThoughtMarkdownUnit;

import navigation.ValueCallback2;

public final class InstancePredicate implements ValueCallback2 {
    public static final InstancePredicate ENTITY_PREDICATE = new InstancePredicate(0);
    public static final InstancePredicate ENTITY_PREDICATE_ALT = new InstancePredicate(1);
    public final int kind;

    public InstancePredicate(int i) {
        this.kind = i;
    }

    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // instanceof yields false for null, so a null item never matches.
                return obj instanceof ThoughtMarkdownUnit;
            default:
                return obj instanceof MarkdownUnit;
        }
    }
}
