/*
 * Empty interface with no members, so it imposes nothing on implementers.
 */
package com.bravador.ai.deeplink;

public interface ExternalDeepLinkAction2 { }
