/*
 * Deletes every batch's folder recursively, ignoring each returned success flag.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.Batch

internal suspend fun deleteShareBatches(batches: List<Batch>) {
  batches.forEach { it.folder.deleteRecursively() }
}
