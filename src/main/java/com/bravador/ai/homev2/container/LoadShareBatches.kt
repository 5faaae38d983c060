/*
 * Rebuilds pending share batches from folders under the no-backup inbox directory. Only folders
 * that hold a ready.json manifest are used, and each one becomes a Batch of attachments plus
 * analytics. Attachment content comes from files named by manifest index.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.Analytics
import com.bravador.ai.chat.Batch
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.PickedChatAttachment
import com.bravador.ai.chat.SortComparator
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal suspend fun loadShareBatches(context: Context): List<Batch> {
  val root = File(context.noBackupFilesDir, "chat-share-inbox")
  // mkdirs makes sure the inbox exists, and if listFiles still returns null, orEmpty gives an
  // empty list.
  root.mkdirs()
  return root.listFiles()
    ?.filter { File(it, "ready.json").isFile }
    ?.sortedWith(SortComparator(0))
    ?.map { folder ->
      val attachments = try {
        // If the manifest can't be read or parsed, the folder is kept and its attachments are
        // replaced by one error attachment.
        val manifest = JSONArray(File(folder, "ready.json").readText(Charsets.UTF_8))
        (0 until manifest.length()).map { index ->
          val item = manifest.getJSONObject(index)
          // The entry at index i reads the file named i, so the third entry reads file "2".
          val uri = Uri.fromFile(File(folder, index.toString()))
          ChatComposables2.buildAttachment(
            context.contentResolver,
            uri,
            item.getString("name"),
            item.optString("type").takeUnless(String::isBlank),
          )
        }
      } catch (e: Exception) {
        listOf(PickedChatAttachment(errorMessage = "所选附件已不可用，请重新选择"))
      }
      // A missing or unreadable analytics.json falls back to defaults whose count is
      // attachments.size. A failed manifest gives a count of 1, and a three-entry manifest gives
      // 3.
      val analytics = runCatching {
        val json = JSONObject(File(folder, "analytics.json").readText(Charsets.UTF_8))
        Analytics(
          json.optString("source_app", "unknown"),
          json.optString("source_signal", "unavailable"),
          json.optString("intent_action", "unknown"),
          json.optInt("attachment_count", 0),
        )
      }.getOrElse { Analytics("unknown", "unavailable", "unknown", attachments.size) }
      Batch(folder, attachments, analytics)
    }
    .orEmpty()
}
