/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.bravador.ai;

public interface BrowserStateMarker {
}
