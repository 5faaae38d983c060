/*
 * Immutable value holding an automatic-recovery count, an interrupted flag and a generation, with
 * equality, hashing and text form over all three fields. The mask constructor builds a fresh
 * state, while copy$default builds a new one field by field: for a state (2, false, 5),
 * copy$default with generation 9 and mask 0 yields (1, true, 9), and with mask 7 it gives back (2,
 * false, 5).
 */
package com.bravador.ai.browser.localhtml;

/**
 * The mask constructor always starts with 0 recoveries and not interrupted, and bit 4 of
 * defaultsMask drops the passed generation, so (7, 4) gives generation 0 and (7, 0) gives 7.
 */
public final /* data */ class LocalHtmlRendererState {    public final int automaticRecoveries;    public final boolean interrupted;    public final int generation;    public LocalHtmlRendererState(int generation, int defaultsMask) {        this(0, false, (defaultsMask & 4) != 0 ? 0 : generation);    }
    public LocalHtmlRendererState(int automaticRecoveries, boolean interrupted, int generation) {        super();        this.automaticRecoveries = automaticRecoveries;        this.interrupted = interrupted;        this.generation = generation;    }
    // A set bit keeps the state's own value; otherwise the fixed value (or the given generation) is used.
    public static LocalHtmlRendererState copy$default(LocalHtmlRendererState localHtmlRendererState, int generation, int mask) {        int automaticRecoveries = 1;        boolean interrupted = true;        if ((mask & 1) != 0) {            automaticRecoveries = localHtmlRendererState.automaticRecoveries;        }        if ((mask & 2) != 0) {            interrupted = localHtmlRendererState.interrupted;        }        if ((mask & 4) != 0) {            generation = localHtmlRendererState.generation;        }        return new LocalHtmlRendererState(automaticRecoveries, interrupted, generation);    }
    /**
     * States are equal only when all three fields match, and hashCode mixes the same fields, so
     * equal states hash alike.
     */
    @Override
    public final boolean equals(Object other) {        if (this == other) return true;        if (!(other instanceof LocalHtmlRendererState)) return false;        LocalHtmlRendererState localHtmlRendererState = (LocalHtmlRendererState) other;        if (this.automaticRecoveries != localHtmlRendererState.automaticRecoveries) return false;        if (this.interrupted != localHtmlRendererState.interrupted) return false;        if (this.generation != localHtmlRendererState.generation) return false;        return true;    }
    @Override
    public final int hashCode() {        return (Integer.hashCode(this.automaticRecoveries) * 31 + Boolean.hashCode(this.interrupted)) * 31 + Integer.hashCode(this.generation);    }
    @Override
    public final String toString() {        return "LocalHtmlRendererState(automaticRecoveries=" + this.automaticRecoveries + ", interrupted=" + this.interrupted + ", generation=" + this.generation + ')';    }}
