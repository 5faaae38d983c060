/*
 * Holds one serializable diagnostics checkpoint: a schema number defaulting to 1, a creation time,
 * a process label, lists of tab records and closed-tab entries, optional last UI and disk
 * snapshots, a dropped count and two optional strings.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
internal data class TabDiagnosticCheckpoint(
    val schema: Int = 1,
    val createdAt: Long,
    val process: String,
    val records: List<TabDiagnosticRecord>,
    val closed: List<TabDiagnosticClosed>,
    val lastUi: TabDiagnosticSnapshot?,
    val lastDisk: TabDiagnosticSnapshot?,
    val dropped: Long,
    val cacheNamespace: String?,
    val identityGeneration: String?
) {
    /**
     * Only slots 3 and 4 are filled, and in PUBLICATION mode concurrent first reads may each build
     * a list serializer while all of them see one published instance.
     */
    companion object {
        // Serializers of the list elements, indexed like the descriptor's elements
        @JvmField
        val lazyChildSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(TabDiagnosticRecord.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(TabDiagnosticClosed.serializer()) },
            null,
            null,
            null,
            null,
            null
        )
    }
}
