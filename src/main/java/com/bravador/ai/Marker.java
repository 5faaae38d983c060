/*
 * Declares an empty interface with no members, so implementing it adds a type but no behaviour.
 */
package com.bravador.ai;

public interface Marker {}
