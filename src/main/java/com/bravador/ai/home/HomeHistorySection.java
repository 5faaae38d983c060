/*
 * Four history sections in declaration order, Pinned first and Earlier last at ordinal 3.
 */
package com.bravador.ai.home;

public enum HomeHistorySection {
    Pinned,
    Today,
    ThisWeek,
    Earlier
}
