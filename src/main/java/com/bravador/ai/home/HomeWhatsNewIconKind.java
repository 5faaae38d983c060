/*
 * Four icon kinds as plain constants; values() returns them in declared order.
 */
package com.bravador.ai.home;

public enum HomeWhatsNewIconKind {
    Search,
    Chat,
    Sliders,
    Share
}
