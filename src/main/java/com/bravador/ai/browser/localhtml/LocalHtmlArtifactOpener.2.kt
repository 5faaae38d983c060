package com.bravador.ai.browser.localhtml

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

object LocalHtmlArtifactOpener {
  val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

  fun open(
    context: Context,
    file: File,
    name: String,
    onResult: (() -> Unit)?
  ) {
    // The application context is kept so the launched coroutine does not hold on to the caller's
    // context.
    val appContext = context.applicationContext
    // The ticket is taken before launch, so tickets follow the order of open calls.
    val ticket = LocalHtmlStore.nextTicket()
    scope.launch {
      openArtifact(name, ticket, onResult, appContext, file)
    }
  }
}
