/*
 * Runs the settings screen for changing the user's avatar. The route holds the saving flag, the
 * error text and the bitmap being cropped, and feeds them to the content composable as one UI
 * state. Three sources change the avatar: the photo picker, the camera behind a permission
 * request, or a default file. Picked or captured images are decoded on the IO dispatcher and open
 * a full-screen crop dialog, whose cropped bytes are uploaded. After each successful change the
 * profile is fetched again and passed to onProfileChanged, while isSaving disables every source
 * and blocks closing the dialog.
 */
@file:JvmName("SettingsAvatarEditorKt")

package com.bravador.ai.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.constants.AppConstants
import app.ui.dialog.PermissionPurposeBanner
import com.bravador.ai.UserAvatar
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.ThemeColors
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserInfoResult
import com.bravador.ai.user.UserProfile
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AvatarCropDialog(
    bitmap: Bitmap,
    isSaving: Boolean,
    errorMessage: String?,
    onCancel: () -> Unit,
    onSave: (ByteArray) -> Unit
) {
    // All four states are keyed on the bitmap, so a newly picked image starts at zoom 1 with zero
    // offset and no crop error, while recompositions with the same bitmap keep the user's pan and
    // zoom.
    val scale = remember(bitmap) { mutableFloatStateOf(1f) }
    val offset = remember(bitmap) { mutableStateOf(AvatarCropOffset(0f, 0f)) }
    val cropError = remember(bitmap) { mutableStateOf<String?>(null) }
    val isCropping = remember(bitmap) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Busy covers both the upload done by the caller and the local crop; while it is true, back
    // presses and dismiss requests do nothing.
    val isBusy = isSaving || isCropping.value

    // Outside taps never dismiss, so only an idle back press reaches onCancel; turning off the
    // platform width and system-window fitting lets the black box fill the whole window.
    Dialog(
        onDismissRequest = { if (!isBusy) onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = !isBusy,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // The returned content is invoked with this BoxWithConstraints scope, so it can read
            // the space available to the crop view.
            AvatarCropContent(bitmap, scale, offset, errorMessage, isBusy, cropError, isCropping, scope, onSave).invoke(this)
        }
    }
}

@Composable
fun AvatarLoadingIndicator(
    modifier: Modifier,
    background: androidx.compose.ui.graphics.Color = ThemeColors.hexColor("#111217"),
    foreground: androidx.compose.ui.graphics.Color = ThemeColors.hexColor("#FFFFFF")
) {
    // The rounded shadowed surface is painted in the foreground color, and the content description
    // gives screen readers a spoken label for the saving overlay.
    Surface(
        modifier = modifier
            .shadow(14.dp, androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
            .semantics { contentDescription = "正在更新头像" },
        shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
        color = foreground
    ) {
        Box(modifier = Modifier.background(background))
    }
}

@Composable
fun AvatarPreviewStage(userProfile: UserProfile) {
    // The stage is fixed at 244dp; the 8dp padding around the 132dp avatar makes the circular
    // backdrop 148dp across, drawn 10dp above centre without changing layout.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(244.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .offset(0.dp, (-10).dp)
                .background(ThemeColors.themedColor("#F8F8F9", "#000000"), CircleShape)
                .padding(8.dp)
                .semantics { contentDescription = "当前头像预览" },
            contentAlignment = Alignment.TopStart
        ) {
            UserAvatar(userProfile, 132.dp, null)
        }
    }
}

@Composable
fun AvatarSourceBar(
    enabled: Boolean,
    onChoosePhoto: () -> Unit,
    onTakePhoto: () -> Unit
) {
    // At a font scale of 1.3 or more, each button's horizontal padding drops from 12dp to 6dp,
    // leaving more room for the label inside its half of the row.
    val largeFont = LocalDensity.current.fontScale >= 1.3f
    // The negative offset draws the bar 24dp higher, over the bottom of the preview stage, but the
    // list still reserves its unshifted space.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .offset(0.dp, (-24).dp)
            .background(ThemeColors.themedColor("#FFFFFF", "#010102"), androidx.compose.foundation.shape.RoundedCornerShape(20.dp))
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons share these colors and weight 1f, so they split the row evenly around the
        // 12dp gap.
        val buttonColors = ButtonDefaults.buttonColors(
            containerColor = ThemeColors.themedColor("#FFFFFF", "#010102"),
            contentColor = ThemeColors.hexColor("#111217")
        )
        
        Button(
            onClick = onChoosePhoto,
            modifier = Modifier.weight(1f).height(48.dp),
            enabled = enabled,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
            colors = buttonColors,
            contentPadding = PaddingValues(horizontal = if (largeFont) 6.dp else 12.dp, vertical = 0.dp)
        ) {
            Text("从相册选择")
        }
        Button(
            onClick = onTakePhoto,
            modifier = Modifier.weight(1f).height(48.dp),
            enabled = enabled,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
            colors = buttonColors,
            contentPadding = PaddingValues(horizontal = if (largeFont) 6.dp else 12.dp, vertical = 0.dp)
        ) {
            Text("拍照")
        }
    }
}

@Composable
fun DefaultAvatarButton(
    userProfile: UserProfile,
    fileName: String,
    index: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // A default avatar counts as selected only when the profile has no custom URL (null or blank)
    // and its file name matches, so a custom avatar leaves every default unmarked.
    val isSelected = userProfile.avatarUrl.isNullOrBlank() && userProfile.avatarFileName == fileName
    // The copy clears the URL and sets this file name, so UserAvatar is given a profile whose only
    // avatar is this default file.
    val shownProfile = userProfile.copy(avatarUrl = "", avatarFileName = fileName)
    
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The selected parameter gates clicking, not the check mark; the section passes it as not
        // saving. A zero-width border when unselected keeps the two 3dp insets, and so the
        // avatar's size, identical in both states.
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .clickable(enabled = selected, role = Role.RadioButton, onClick = onClick)
                .semantics { contentDescription = "系统头像 ${index + 1} ${if (isSelected) "已选中" else ""}" }
                .padding(3.dp)
                .border(
                    width = if (isSelected) 2.dp else 0.dp,
                    color = ThemeColors.hexColor("#111217"),
                    shape = CircleShape
                )
                .padding(3.dp),
            contentAlignment = Alignment.Center
        ) {
            UserAvatar(shownProfile, 64.dp, null)
            // The check badge sits in the bottom-end corner of the 72dp circle.
            if (isSelected) {
                Surface(
                    modifier = Modifier.align(Alignment.BottomEnd).size(22.dp),
                    shape = CircleShape,
                    color = ThemeColors.hexColor("#111217"),
                    border = androidx.compose.foundation.BorderStroke(2.dp, ThemeColors.hexColor("#FFFFFF"))
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = ThemeColors.hexColor("#FFFFFF")
                    )
                }
            }
        }
    }
}

@Composable
fun DefaultAvatarSection(
    userProfile: UserProfile,
    selected: Boolean,
    onSelectDefaultAvatar: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 8.dp, end = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "系统头像", 
            color = ThemeColors.hexColor("#111217"), 
            fontSize = 20.sp, 
            fontWeight = FontWeight.SemiBold
        )
        
        // Files are grouped four to a row; for example 10 files give rows of 4, 4 and 2, and an
        // empty list gives only the title.
        val rows = AppConstants.defaultAvatarFiles.chunked(4)
        rows.forEachIndexed { rowIndex, rowFiles ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The overall index is rowIndex * 4 + index; the third file of the third row is 2
                // * 4 + 2 = 10, announced as 11.
                rowFiles.forEachIndexed { index, fileName ->
                    DefaultAvatarButton(
                        userProfile = userProfile,
                        fileName = fileName,
                        index = rowIndex * 4 + index,
                        selected = selected,
                        onClick = { onSelectDefaultAvatar(fileName) },
                        modifier = Modifier.weight(1f)
                    )
                }
                // A short last row is padded with weight-1 spacers; a row of 2 gets 4 − 2 = 2
                // spacers, so its buttons keep the width of a full row.
                repeat(4 - rowFiles.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
fun SettingsAvatarEditorContent(
    state: SettingsAvatarEditorUiState,
    onChoosePhoto: () -> Unit,
    onTakePhoto: () -> Unit,
    onSelectDefaultAvatar: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Children of this Box stack in order, so the error text, loading indicator and banner draw
    // over the list.
    Box(
        modifier = modifier.fillMaxSize().background(ThemeColors.themedColor("#F8F8F9", "#000000")),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 40.dp)
        ) {
            item {
                AvatarPreviewStage(userProfile = state.userProfile)
            }
            item { 
                AvatarSourceBar(enabled = !state.isSaving, onChoosePhoto = onChoosePhoto, onTakePhoto = onTakePhoto) 
            }
            item { 
                DefaultAvatarSection(
                    userProfile = state.userProfile, 
                    selected = !state.isSaving, 
                    onSelectDefaultAvatar = onSelectDefaultAvatar
                ) 
            }
        }
        
        // A failed change of the default avatar, or a camera that cannot start, is reported under the list
        // (the crop dialog shows its own).
        state.errorMessage?.let {
            Text(text = it, color = ThemeColors.hexColor("#111217"), modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp))
        }
        // The indicator is centred over the list for as long as a save is running.
        if (state.isSaving) {
            AvatarLoadingIndicator(
                modifier = Modifier.align(Alignment.Center),
                background = ThemeColors.hexColor("#111217"),
                foreground = ThemeColors.hexColor("#FFFFFF")
            )
        }
        
        // The banner fades in and out over 90ms above the list; the null check inside is needed
        // because the content stays composed during the fade-out while permissionNotice may
        // already be null.
        AnimatedVisibility(
            visible = state.permissionNotice != null,
            modifier = Modifier.align(Alignment.TopCenter).zIndex(2f),
            enter = fadeIn(tween(90)),
            exit = fadeOut(tween(90))
        ) {
            state.permissionNotice?.let { PermissionPurposeBanner(it.title, it.message, Modifier.fillMaxWidth().padding(16.dp)) }
        }
    }
}

@Composable
fun SettingsAvatarEditorRoute(
    accessToken: String,
    api: UserInfoApi,
    userProfile: UserProfile,
    onProfileChanged: (UserProfile?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    
    var isSaving by remember { mutableStateOf(false) }
    // The error is kept as a MutableState, so the same state can be handed to the permission
    // callback and the camera action while errorMessage reads and writes it by delegation.
    val errorState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorState
    var cropBitmap by remember { mutableStateOf<Bitmap?>(null) }
    
    // The camera's capture target, and the edit pending while the camera permission is asked for
    // (its purpose notice shows meanwhile).
    val cameraUri = rememberSaveable { mutableStateOf<String?>(null) }
    // A non-null pending edit is only a marker here: it turns on the permission notice. Plain
    // remember means it is lost if the activity is recreated.
    val pendingCameraEdit = remember { mutableStateOf<ApiResult<UserProfile>?>(null) }

    // The picker yields null when the user backs out, and then nothing changes.
    val pickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            scope.launch {
                errorMessage = null
                // Decoding runs on the IO dispatcher; an unopenable URI, a thrown exception or
                // undecodable data all yield null, so the crop dialog does not open.
                cropBitmap = withContext(Dispatchers.IO) {
                    try {
                        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }

    // TakePicture reports only success; the image is read back from the URI stored in cameraUri,
    // which is saveable so it survives recreation while the camera is in front.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        val uri = cameraUri.value?.let(Uri::parse)
        if (success && uri != null) {
            scope.launch {
                errorMessage = null
                cropBitmap = withContext(Dispatchers.IO) {
                    // Nothing catches an exception here, unlike the picker's read.
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                }
            }
        }
    }

    // The cast only fits the pending edit's type to SettingsAvatarCallback's parameter; it is
    // unchecked, so nothing is verified at runtime.
    @Suppress("UNCHECKED_CAST")
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        SettingsAvatarCallback(pendingCameraEdit as MutableState<Any?>, cameraUri, cameraLauncher, errorState)
    )

    // The UI state is rebuilt on each recomposition, and a permission notice exists exactly while
    // a camera edit is pending.
    val state = SettingsAvatarEditorUiState(
        userProfile = userProfile,
        isSaving = isSaving,
        errorMessage = errorMessage,
        permissionNotice = pendingCameraEdit.value?.let { SettingsAvatarPermissionNotice() }
    )

    // Choosing a photo first clears any pending camera edit, which hides the permission notice,
    // and the picker is limited to images.
    SettingsAvatarEditorContent(
        state = state,
        onChoosePhoto = {
            pendingCameraEdit.value = null
            pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        },
        onTakePhoto = AvatarCameraAction(context, scope, errorState, cameraUri, pendingCameraEdit, cameraLauncher, permissionLauncher),
        onSelectDefaultAvatar = { fileName ->
            scope.launch {
                // Setting isSaving disables the source bar and the default grid; the finally block
                // clears it whether the change succeeds or throws.
                isSaving = true
                errorMessage = null
                try {
                    // The default file is applied on the server first; profileAfter throws on
                    // failure, and the fetched profile, possibly null, goes to the caller.
                    onProfileChanged(api.profileAfter(accessToken, api.updateAvatar(accessToken, fileName)))
                } catch (e: Exception) {
                    // A thrown exception without a message sets the error to null, so nothing is
                    // shown.
                    errorMessage = e.message
                } finally {
                    isSaving = false
                }
            }
        }
    )

    // The crop dialog is shown exactly while a decoded bitmap is held.
    cropBitmap?.let { bitmap ->
        AvatarCropDialog(
            bitmap = bitmap,
            isSaving = isSaving,
            errorMessage = errorMessage,
            onCancel = {
                if (!isSaving) {
                    // Cancel is ignored mid-save, matching the dialog's own guards against
                    // dismissal while busy.
                    cropBitmap = null
                    errorMessage = null
                }
            },
            onSave = { cropped ->
                scope.launch {
                    isSaving = true
                    errorMessage = null
                    try {
                        onProfileChanged(api.profileAfter(accessToken, api.uploadCustomAvatar(accessToken, cropped)))
                        // The bitmap is cleared only after a successful upload and refresh; on
                        // failure the dialog stays open with the error, so the user can save
                        // again.
                        cropBitmap = null
                    } catch (e: Exception) {
                        errorMessage = e.message
                    } finally {
                        isSaving = false
                    }
                }
            }
        )
    }
}

/** The profile as base-info reports it after a successful change; a failed change throws with its message. */
private suspend fun UserInfoApi.profileAfter(accessToken: String, change: UserInfoResult<*>): UserProfile? {
    // A failed change becomes an IOException carrying the server's message, or a fixed fallback
    // text; a successful one leads to a fresh base-info fetch whose value may be null.
    if (!change.isSuccess) throw IOException(change.message ?: "头像更新失败")
    return fetchBaseInfo(accessToken).value
}

@Throws(IOException::class)
fun createAvatarCameraUri(context: Context): Uri {
    // The result of mkdirs is not checked; a folder that already exists is fine.
    val dir = File(context.cacheDir, "profile_avatar_camera")
    dir.mkdirs()
    // Eight characters of a random UUID give a name such as avatar-1a2b3c4d.jpg, and createNewFile
    // creates the empty file the camera app will write into.
    val file = File(dir, "avatar-${UUID.randomUUID().toString().take(8)}.jpg")
    file.createNewFile()
    // The authority must match a FileProvider declared as packageName + ".fileprovider" whose
    // paths cover this cache folder. Otherwise getUriForFile throws IllegalArgumentException.
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
