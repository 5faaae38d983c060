/*
 * Empty abstract base type that declares no members of its own.
 */
package com.bravador.ai.auth;

public abstract class TokenRefreshResult {
}
