/*
 * Declares an empty abstract base type that has no members and no behaviour.
 */
package com.bravador.ai.browser.data;

public abstract class DataMarkerBase {}
