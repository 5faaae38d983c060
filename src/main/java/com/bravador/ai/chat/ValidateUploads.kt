package com.bravador.ai.chat

/**
 * The composer's attachment limits, checked before files join a draft (HomeV2ComposerRuntime.submitUploads):
 * at most 9 files (an archive counts its members, an empty one as one file), 100 MB in all, 20 MB each.
 * Null when the uploads fit. AccountKeys.validateAttachments, not in the build yet, adds the file-type check.
 */
fun validateUploads(existing: List<ChatAttachment>, uploads: List<ChatAttachmentUpload>): String? {
    val existingCount = existing.sumOf { it.upload?.archiveMembers?.size?.takeIf { size -> size > 0 } ?: 1 }
    val files = uploads.flatMap { upload -> upload.archiveMembers.ifEmpty { listOf(upload) } }
    return when {
        existingCount + files.size > 9 -> "最多添加 9 个附件"
        existing.sumOf { it.sizeBytes } + uploads.sumOf { it.sizeBytes } > 100L * 1024L * 1024L -> "附件总大小不能超过 100MB"
        files.any { it.sizeBytes > 20L * 1024L * 1024L } -> "单个文件不能超过 20MB"
        else -> null
    }
}
