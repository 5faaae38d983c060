/*
 * Formats a log fragment holding a generation number, a visual value and a height in pixels, for
 * example "gen=3 visual=25 heightPx=480".
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class MermaidRenderLogger implements ActionCallback {
    public final int variant;
    public final long generation;
    public final long visual;
    public final int heightPx;

    @Override
    public Object invoke() {
        // Fields are copied into locals before the switch; generation and visual are appended as
        // longs and heightPx as an int.
        int n = this.variant;
        int heightPx = this.heightPx;
        long visualBuildMs = this.visual;
        long generation = this.generation;
        switch (n) {
            case 0:
                return new StringBuilder("gen=").append(generation).append(" visual=").append(visualBuildMs)
                        .append(" heightPx=").append(heightPx).toString();
            default:
                return new StringBuilder("gen=").append(generation).append(" visual=").append(visualBuildMs)
                        .append(" heightPx=").append(heightPx).toString();
        }
    }

    /**
     * The argument order (generation, visual, heightPx, variant) differs from the field
     * declaration order, so callers must pass variant last.
     */
    public MermaidRenderLogger(final long generation, final long visual, final int heightPx, final int variant) {
        this.variant = variant;
        this.generation = generation;
        this.visual = visual;
        this.heightPx = heightPx;
    }
}
