/*
 * Holds a page's key and id, plus optional view and parent view ids.
 */
package com.bravador.ai.analyze

data class Page(val key: String, val id: String, val viewId: String?, val parentViewId: String?)
