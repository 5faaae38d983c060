/*
 * Deletes one batch's folder recursively and returns whether deletion succeeded.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.Batch

internal suspend fun deleteShareBatch(batch: Batch): Boolean {
  return batch.folder.deleteRecursively()
}
