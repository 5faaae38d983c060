/*
 * Serves key lookups from a volatile map that starts empty.
 */
package sync.store

import org.chromium.components.sync.protocol.ch

class SyncEntryStore {
    @Volatile
    private var current: Map<ch, Any?> = emptyMap()

    fun lookup(key: ch): Any? = current[key]
}
