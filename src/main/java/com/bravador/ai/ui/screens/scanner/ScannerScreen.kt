package com.bravador.ai.ui.screens.scanner

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.scanner.ScannerCameraDisposable
import com.bravador.ai.scanner.ScannerFrameAnalyzer
import com.bravador.ai.scanner.ScannerMeasurement
import com.bravador.ai.scanner.ScannerResult
import com.bravador.ai.scanner.applyTorch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The scanner: the back camera's preview with frames read for a QR code or barcode, the torch, and a picked gallery
 * image as the other source. The first code found while the screen is in the foreground goes to [onResult] once
 * (routeScannerResult decides where it opens).
 */
@Composable
fun ScannerScreen(
    onResult: (ScannerResult) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val held = remember { mutableStateOf<Any?>(null) }
    val delivered = remember { mutableStateOf(false) }
    val foreground = remember { mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) }
    val resultSource = remember { mutableStateOf(ScannerMeasurement.Source.Camera) }
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val noCodeInImage = remember { mutableStateOf(false) }
    val torch = remember { mutableStateOf(false) }
    val camera = remember { mutableStateOf<Camera?>(null) }
    val cameraFailed = remember { mutableStateOf(false) }
    val hasCameraPermission = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }
    val latestOnResult = rememberUpdatedState(onResult)
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        hasCameraPermission.value = it
    }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) imageUri.value = uri
    }

    LaunchedEffect(Unit) {
        if (!hasCameraPermission.value) permissionLauncher.launch(Manifest.permission.CAMERA)
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> foreground.value = true
                Lifecycle.Event.ON_PAUSE -> foreground.value = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ScannerLifecycleDisposable(lifecycleOwner.lifecycle, observer)
    }
    DisposableEffect(Unit) {
        PageTracker.pushPage("scanner", "scanner", "scanner")
        ScannerPageDisposable()
    }
    // Light text on the dark camera; the bars get their earlier look back when the scanner closes.
    val window = (context as? Activity)?.window
    if (window != null) {
        DisposableEffect(window) {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            val lightStatus = controller.isAppearanceLightStatusBars
            val lightNavigation = controller.isAppearanceLightNavigationBars
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            ScannerStatusBarDisposable(lightStatus, controller, lightNavigation)
        }
    }
    LaunchedEffect(imageUri.value) {
        if (imageUri.value == null) return@LaunchedEffect
        loadScannedImage(context, held.value as? ScannerResult, "scanner", imageUri, resultSource, held)
        noCodeInImage.value = held.value == null
    }
    LaunchedEffect(held.value, foreground.value) {
        deliverScannerResult(held.value as? ScannerResult, foreground.value, delivered, latestOnResult)
    }
    LaunchedEffect(torch.value, camera.value) {
        applyTorch(camera, torch.value)
    }

    val previewView = remember { PreviewView(context) }
    DisposableEffect(lifecycleOwner, hasCameraPermission.value) {
        if (!hasCameraPermission.value) return@DisposableEffect onDispose { }
        val disposed = AtomicBoolean(false)
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
        val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(executor, ScannerFrameAnalyzer { result ->
            mainHandler.post {
                // The first code wins; frames read after it, or after the screen closed, are dropped.
                if (!disposed.get() && held.value == null) {
                    resultSource.value = ScannerMeasurement.Source.Camera
                    held.value = result
                }
            }
        })
        val provider = Ref.ObjectRef<ProcessCameraProvider?>()
        val cameraObserver = Observer<CameraState> { state -> if (state.error != null) cameraFailed.value = true }
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (error: IllegalStateException) {
            // CameraX could not be set up on this device.
            cameraFailed.value = true
            null
        }
        future?.addListener({
            if (disposed.get()) return@addListener
            try {
                val cameraProvider = future.get()
                provider.element = cameraProvider
                val bound = cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                bound.cameraInfo.cameraState.observe(lifecycleOwner, cameraObserver)
                camera.value = bound
            } catch (error: Exception) {
                // No usable back camera: the gallery stays available.
                cameraFailed.value = true
            }
        }, ContextCompat.getMainExecutor(context))
        ScannerCameraDisposable(disposed, cameraObserver, analysis, provider, preview, executor, camera)
    }

    Box(modifier.fillMaxSize().background(Color.Black)) {
        if (hasCameraPermission.value && !cameraFailed.value) {
            AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onClose) { Text("关闭", color = Color.White) }
            Text("扫一扫", color = Color.White, modifier = Modifier.weight(1f).padding(start = 8.dp))
        }
        Column(
            Modifier.align(Alignment.Center).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when {
                !hasCameraPermission.value -> {
                    Text("需要相机权限才能扫码", color = Color.White)
                    TextButton(onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) }) {
                        Text("授权相机", color = Color.White)
                    }
                }
                cameraFailed.value -> Text("相机不可用，可从相册选择图片", color = Color.White)
                else -> Text("将二维码/条码放入框内", color = Color.White)
            }
            if (noCodeInImage.value) Text("未识别到二维码", color = Color.White)
        }
        Row(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(32.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            TextButton(onClick = {
                noCodeInImage.value = false
                imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }) { Text("相册", color = Color.White) }
            if (camera.value?.cameraInfo?.hasFlashUnit() == true) {
                TextButton(onClick = { torch.value = !torch.value }) {
                    Text(if (torch.value) "关闭手电筒" else "打开手电筒", color = Color.White)
                }
            }
        }
    }
}
