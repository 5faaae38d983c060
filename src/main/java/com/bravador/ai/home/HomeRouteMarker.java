/*
 * Declares no members, so implementing it adds a type but no behaviour.
 */
package com.bravador.ai.home;

public interface HomeRouteMarker {
}
