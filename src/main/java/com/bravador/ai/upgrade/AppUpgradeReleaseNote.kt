package com.bravador.ai.upgrade

import kotlinx.serialization.Serializable

/**
 * One titled entry in a release's notes, which appear as a list.
 */
@Serializable
data class AppUpgradeReleaseNote(
  val title: String,
  val description: String,
) {
  // Default note text; both fields stay required when deserializing.
  constructor() : this(
    "更新内容",
    "- 新对话页打开更快\n- 支持管理下载、收藏和历史\n- 修复已知问题",
  )
}
