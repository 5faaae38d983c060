/*
 * Pairs an input payload with optional output and metadata payloads; toString labels it Snapshot.
 */
package com.bravador.ai.chat

import payload.PayloadObject

/**
 * 快照：输入、输出及快照元数据。
 */
data class Snapshot2(
    val input: PayloadObject,
    val output: PayloadObject?,
    val snapshotMeta: PayloadObject?
) {
    override fun toString(): String =
        "Snapshot(input=$input, output=$output, snapshotMeta=$snapshotMeta)"
}
