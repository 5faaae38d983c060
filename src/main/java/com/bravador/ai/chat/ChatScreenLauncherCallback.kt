/*
 * Packs two Activity-result callbacks into one function object, picked by kind: 0 handles the
 * camera permission result, 1 handles the save picker result. Each path clears pendingState, then
 * either resets or hands on the capture and flag states.
 */
package com.bravador.ai.chat

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The untyped owner and context hold a ChatController and launcher for kind 0, or a CoroutineScope
 * and Context for kind 1; invoke casts them back by kind.
 */
class ChatScreenLauncherCallback private constructor(
    private val kind:Int,
    private val owner:Any,
    private val context:Any,
    private val pendingState:MutableState<Any?>,
    private val captureUri:MutableState<Any?>,
    private val flagState:MutableState<Any?>,
    private val errorState:MutableState<Any?>
):(Any?)->Unit{

    // Camera permission result: starts the capture once permission is granted.
    constructor(
        owner:ChatController,
        pendingState:MutableState<Any?>,
        captureUri:MutableState<Any?>,
        launcher:ManagedActivityResultLauncher<Uri,Boolean>,
        flagState:MutableState<Any?>,
        errorState:MutableState<Any?>
    ):this(0,owner,launcher,pendingState,captureUri,flagState,errorState)

    // Result of the legacy artifact save picker.
    constructor(
        scope:CoroutineScope,
        pendingState:MutableState<Any?>,
        context:Context,
        captureUri:MutableState<Any?>,
        flagState:MutableState<Any?>,
        errorState:MutableState<Any?>
    ):this(1,scope,context,pendingState,captureUri,flagState,errorState)

    override fun invoke(value:Any?){
        if(kind==0){
            val c=owner as ChatController

            val e=context as ManagedActivityResultLauncher<Uri,Boolean>

            val f=value as Boolean
            pendingState.value=null

            val g=captureUri.value as Uri?
            if(f&&g!=null){
                // The fallback is built before launching so it can run if the camera launcher
                // throws.
                val h=launchCameraCaptureFallback(

                    c,
                    captureUri,

                    flagState,
                    errorState,
                    pendingState
                )
                val i=runCatching{e.launch(g)}
                if(i.isFailure)h()
            }else{
                // A denied permission or a missing capture Uri resets the capture state and shows
                // a permission message.
                captureUri.value=null
                flagState.value=null
                setBooleanState(errorState,false)
                c.showMessage("请在系统设置中允许相机权限")
            }
        }else{
            val c=owner as CoroutineScope

            val e=context as Context

            val f=value as ActivityResult

            // The pending author is read before it is cleared; the save runs only on RESULT_OK
            // with both an author and a picked Uri.
            val g=pendingState.value as ChatSkillAuthor?
            pendingState.value=null

            val h=f.data?.data
            if(f.resultCode==Activity.RESULT_OK&&g!=null&&h!=null){
                // The save runs in a coroutine on the given scope.
                c.launch{saveLegacyArtifact(e,g,h,captureUri,flagState,errorState)}
            }
        }
    }}
