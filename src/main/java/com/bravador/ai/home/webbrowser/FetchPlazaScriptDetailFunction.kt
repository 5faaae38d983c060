/*
 * Binds an AndroidHomeWebBrowserScriptApi receiver as a one-argument function; invoking it passes
 * the SkillEnvelope to scriptDetail and returns that detail unchanged.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.chat.skills.SkillEnvelope
import kotlin.jvm.internal.FunctionReferenceImpl

private class FetchPlazaScriptDetailFunction(
    receiver: AndroidHomeWebBrowserScriptApi,
) : FunctionReferenceImpl(1, receiver, AndroidHomeWebBrowserScriptApi::class.java, "scriptDetail", "scriptDetail(Lcom/bravador/ai/chat/skills/SkillEnvelope;)Lcom/bravador/ai/home/webbrowser/HomeWebBrowserScriptDetail;", 0), (SkillEnvelope) -> HomeWebBrowserScriptDetail {
  /**
   * Nothing is cached here, so each invocation calls scriptDetail again.
   */
  override operator fun invoke(p1: SkillEnvelope): HomeWebBrowserScriptDetail = (receiver as AndroidHomeWebBrowserScriptApi).scriptDetail(p1)
}
