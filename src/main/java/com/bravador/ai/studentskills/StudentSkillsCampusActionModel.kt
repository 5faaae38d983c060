/*
 * Prepares a campus skill for use: it resolves the source detail, fetches that detail in parallel,
 * adds the source as a script only once by remembering its id, then reloads the skill list and
 * returns the matching skill tagged "add_and_run". Operation, error and script id are Compose
 * state, so readers recompose when they change.
 */
package com.bravador.ai.studentskills

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bravador.ai.home.webbrowser.SkillActionResult
import com.bravador.ai.home.webbrowser.SkillsRepository
import com.bravador.ai.home.webbrowser.SkillsRepositoryImpl
import com.bravador.ai.home.webbrowser.normalizeUserFacingText
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class StudentSkillsCampusActionModel {

  private val repository: SkillsRepository = SkillsRepositoryImpl()
  private var operation by mutableStateOf<Operation?>(null)
  private var error by mutableStateOf<String?>(null)
  private var requestCount = 0
  private var scriptId by mutableStateOf<String?>(null)

  /**
   * Adds the resolved source as a script when none is stored yet and returns
   * the matching skill to add and run. Returns null while another operation
   * is running or when a step fails.
   */
  suspend fun prepareUse(accessToken: String): SkillActionResult? = coroutineScope {
    // A call made while another runs returns null at once, leaving error and the request count
    // untouched.
    if (operation != null) return@coroutineScope null
    operation = Operation.PrepareUse
    error = null
    try {
      val sourceDetail = resolveSourceDetail(accessToken)
      if (sourceDetail == null) {
        // Keeps a message already set during resolution, otherwise uses the default.
        error = error ?: "妙招详情加载失败，请重试"
        return@coroutineScope null
      }
      val detailDeferred = async { repository.fetchDetail(accessToken, sourceDetail.id) }

      // An id stored by an earlier call skips adding the script again.
      var createdScriptId = scriptId
      if (createdScriptId == null) {
        val result = repository.addScript(accessToken, sourceDetail.id)
        createdScriptId = result.data
        if (result.success && createdScriptId != null) {
          scriptId = createdScriptId
        } else {
          error = result.error ?: "脚本添加失败"
          return@coroutineScope null
        }
      }

      val refreshResult = repository.listSkills(accessToken)
      val detailResult = detailDeferred.await()
      val skill = refreshResult.data?.firstOrNull { it.id == createdScriptId }
      if (refreshResult.success && skill != null) {
        // The name prefers the fetched detail name, then the source name, and falls back to the
        // skill's own name if normalizing yields null.
        SkillActionResult(skill, (detailResult.data?.name ?: sourceDetail.name).normalizeUserFacingText() ?: skill.name.normalizeUserFacingText(), "add_and_run")
      } else {
        error = refreshResult.error ?: "脚本加载失败，请重试"
        null
      }
    } finally {
      operation = null
      // Counts every call that passed the guard, whether it succeeded or not.
      requestCount += 1
    }
  }

  enum class Operation {
    Add,
    Remove,
    PrepareUse,
  }
}
