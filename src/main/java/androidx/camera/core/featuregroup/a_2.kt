/*
 * Lets one ActionCallback class stand in for many zero-argument actions: the constructor stores a
 * target object in b and a case number in a, and invoke dispatches on a. Each case casts b to the
 * type it expects and either calls a static helper on it, reads a property, or builds a new object
 * from it. The result is returned as Any?, and side-effect-only cases return Unit. Nothing is
 * cached between calls, so each invoke repeats its work.
 */
package androidx.camera.core.featuregroup

import android.app.ActivityManager
import android.content.Context
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.ProgressStateWithTickInterval
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.window.core.Version
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.PreferenceUtils
import app.activity.ActivityBodyParams
import app.cache2.LockedCache
import app.cache2.SizedLruCache
import app.collections.GeneratedSerialDescriptor
import app.collections.PolymorphicDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import app.collections.SerialKinds
import app.internal.SerializerArrays
import app.serial.PolymorphicSerializer
import app.util.CommonUtils
import coil3.disk.i
import coil3.ImageLoader
import com.cmic.sso.sdk.auth.AuthnHelper
import com.google.accompanist.drawablepainter.DrawablePainter
import com.google.common.reflect.w_2
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.carrier.cmcc.CmccCarrierLoginProvider
import com.bravador.ai.chat.rendering.data.MemoryCache
import com.bravador.ai.chat.share.ShareCallbackDispatcher
import com.bravador.ai.home.PinchTraceState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.inbox.InboxStateHolder
import com.bravador.ai.review.AppReviewGate
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.webview.WebViewDialogController
import navigation.ActionCallback

/**
 * Zero-argument callback that runs one of several lazy initializers or actions,
 * selected by [a], on the captured [b].
 */
class a_2(
    val b: Any?,
    val a: Int,
) : ActionCallback {
    /**
     * A b whose runtime type does not match the cast for its case throws ClassCastException. Any a
     * outside 0 to 28 falls through to the DrawablePainter branch.
     */
    override fun invoke(): Any? {
        return when (a) {
            0 -> GroupableFeature.a(this.b as GroupableFeature)
            1 -> DefaultEncoderProfilesProvider.a(this.b as DefaultEncoderProfilesProvider)
            2 -> StyleOuterNode.c(this.b as StyleOuterNode)
            3 -> TextAnnotatedStringNode.c(this.b as TextAnnotatedStringNode)
            4 -> TextStringSimpleNode.b(this.b as TextStringSimpleNode)
            5 -> AndroidRippleIndicationInstance.b(this.b as AndroidRippleIndicationInstance)
            6 -> AndroidRippleNode.a(this.b as AndroidRippleNode)
            7 -> SnapshotStateObserver.a(this.b as SnapshotStateObserver)
            8 -> ProgressStateWithTickInterval.a((this.b as Player))
            9 -> SavedStateRegistryController.Companion.create((this.b as SavedStateRegistryOwner))
            10 -> Version.a(this.b as Version)
            11 -> WorkContinuationImpl.a(this.b as WorkContinuationImpl)
            12 -> (this.b as PreferenceUtils).getLastCancelAllTimeMillis()
            13 -> WorkManagerImpl.a(this.b as WorkManagerImpl)
            // Builds a map with exactly one entry from the stored Pair.
            14 -> mapOf((this.b as Pair<Any?, Any?>))
            15 -> {
                // The Android Context is read from the b field of the wrapper object.
                val context = (this.b as w_2).b as Context
                var percent = 0.2
                try {
                    // If the service lookup returns null, the !! throws inside the try, and the
                    // catch keeps the 0.2 default, as it does for any other exception.
                    if (ContextCompat.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice()) {
                        percent = 0.15
                    }
                } catch (_: Exception) {
                }
                // The fraction must lie in [0.0, 1.0] before it is used to size the cache.
                if (!(0.0 <= percent) || !(percent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                // The same instance is passed to both the LRU cache and its locking wrapper, so
                // both share it.
                val sLCoilStrongReferenceDiskPolicy = MemoryCache(1)
                // This default of 256 is kept if reading the memory class throws.
                var memoryClass = 256
                try {
                    val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    val applicationInfo = context.applicationInfo
                    // ApplicationInfo.FLAG_LARGE_HEAP
                    val num = 1048576
                    // When the app's manifest requests a large heap, the larger per-app limit is
                    // used.
                    memoryClass = if ((applicationInfo.flags and num) != 0) {
                        activityManager.largeMemoryClass
                    } else {
                        activityManager.memoryClass
                    }
                } catch (_: Exception) {
                }
                // memoryClass is given in megabytes, so it is multiplied by 1048576 to get bytes
                // and then scaled. For example, 256 MB at 0.2 gives 53687091 bytes, and the same
                // device at 0.15 gives 40265318 bytes.
                val maxSize = (percent * (memoryClass * 1048576L)).toLong()

                // The size-bounded LRU cache is wrapped in LockedCache, and that wrapped cache is
                // the value this case returns.
                LockedCache(SizedLruCache(maxSize, sLCoilStrongReferenceDiskPolicy), sLCoilStrongReferenceDiskPolicy)
            }

            16 -> coil3.decode.d_2.b(this.b as coil3.decode.d_2)
            17 -> ((this.b as ImageLoader).a.e.value as i)
            18 -> run {
                val sessionStore = this.b as SessionStore
                // The review gate is backed by a new store built from the session's context.
                return@run AppReviewGate(AppReviewStore(sessionStore.context, 0))
            }
            // Gets the shared AuthnHelper for the provider's application context and sets its
            // over-time value to 8000 before returning it.
            19 -> AuthnHelper.getInstance((this.b as CmccCarrierLoginProvider).appContext).also {
                it.setOverTime(8000L);
            }

            20 -> {
                // The result is only a log string made from the trace's start time and sample log.
                // It has no side effects.
                val traceState = this.b as PinchTraceState
                "pinchTrace begin trace=" + traceState.startTime + " " + traceState.sampleLog
            }

            21 -> {
                val browserPort = this.b as HomeV2LiveBrowserPort
                // Takes a filtered page list from the current tab state together with the port's
                // revision.
                CommonUtils.toFilteredPageList(browserPort.getTabState(), browserPort.revision)
            }
            22 -> {
                (this.b as SheetChatActions).submitQuery("user_dismissed")
                Unit
            }

            // The state is cleared only when it currently holds a value, so an already-null state
            // is left untouched.
            23 -> {
                val state = (this.b as InboxStateHolder).state
                if ((state.value as String?) != null) {
                    state.value = null
                }
                Unit
            }
            // Returns whether the dialog's WebView is currently shown, as a Boolean.
            24 -> (this.b as WebViewDialogController).webView.isShown
            25 -> {
                val serializer = this.b as PolymorphicSerializer
                // Builds a polymorphic descriptor with no type-parameter descriptors, passing a
                // builder callback tied to this serializer. It is then wrapped with the
                // serializer's base class.
                val descriptor = ActivityBodyParams.buildDescriptor(
                    "kotlinx.serialization.Polymorphic", SerialKinds.POLYMORPHIC, arrayOf<SerialDescriptor>(), ShareCallbackDispatcher(serializer, 7))
                PolymorphicDescriptor(descriptor, serializer.baseClass)
            }
            26 -> {
                val descriptor = this.b as GeneratedSerialDescriptor
                // The result is computed from the descriptor and its own type-parameter
                // descriptors.
                SerializerArrays.compute(descriptor, descriptor.typeParameterDescriptors)
            }
            27 -> ((this.b as io.ktor.http.content.i) as io.ktor.http.content.g_2).e()
            // Returns b itself after the cast, with no other work.
            28 -> (this.b as io.ktor.utils.io.k_2)
            else -> return DrawablePainter.a(this.b as DrawablePainter)
        }
    }
}
