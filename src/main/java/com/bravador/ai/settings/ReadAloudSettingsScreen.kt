/*
 * Builds the read-aloud settings screen in Compose, with an auto-read toggle card, a speed slider
 * section and a list of selectable voices. ReadAloudSettingsRoute owns the state: it loads TTS
 * settings from ChatPreferences and creates a speech synthesizer backed by a credentials
 * repository. It then passes a ReadAloudSettingsUiState and callbacks down to the stateless
 * ReadAloudSettingsContent. Choosing a voice or speed saves the new configuration and then plays a
 * fixed sample sentence. A generation counter is bumped before each sample and on disposal, so
 * callbacks from older samples are ignored and only the latest sample can change the previewing
 * flag.
 */
package com.bravador.ai.settings

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.Callbacks
import com.bravador.ai.chat.ChatPreferences
import com.bravador.ai.chat.TencentTtsConfiguration
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import com.bravador.ai.chat.TtsVoiceCatalog
import com.bravador.ai.chat.TtsVoiceOption
import com.bravador.ai.chat.TtsSpeedOption
import navigation.ActionCallback
import navigation.ValueCallback2
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor

/**
 * Draws a full-width card whose whole row acts as a switch: a tap anywhere calls onCheckedChange
 * with the inverse of checked. Because indication is null, tapping the row shows no ripple.
 */
@Composable
private fun ReadAloudAutoReadCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Remembered so the same interaction source survives recompositions instead of being recreated
    // each frame.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(18.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(hexColor("#FFFFFF"))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Switch,
                onClick = { onCheckedChange(!checked) },
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .heightIn(min = 56.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "自动朗读",
                color = themedColor("#111217", "#F7F8F8"),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
            Text(
                text = "开启后将自动朗读回答内容",
                color = themedColor("#7D8490", "#8A8F98"),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
        }
        // The switch gets the same callback as the row, so both paths report the new value to the
        // caller and neither keeps its own state.
        SettingsBinarySwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            description = "自动朗读",
        )
    }
}

/**
 * Lays out a section title, indented 8dp, above the caller's content, with an 8dp gap between
 * them.
 */
@Composable
private fun ReadAloudSection(
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        content()
    }
}

/**
 * Stateless screen body: it only reads uiState and forwards user actions to the given callbacks,
 * so all saving and playback happen in the caller.
 */
@Composable
internal fun ReadAloudSettingsContent(
    uiState: ReadAloudSettingsUiState,
    onAutoReadEnabledChange: (Boolean) -> Unit,
    onVoiceSelected: (TtsVoiceOption) -> Unit,
    onSpeedSelected: (TtsSpeedOption) -> Unit,
    modifier: Modifier = Modifier,
) {
    val speedOptions = TtsVoiceCatalog.speedOptions
    // Maps the stored speed to a slider position. findSpeedOption's result is looked up in
    // speedOptions, and if it isn't in the list, indexOf gives -1, takeIf turns that into null and
    // the slider falls back to index 0.
    val selectedSpeedIndex = speedOptions.indexOf(TtsVoiceCatalog.findSpeedOption(uiState.selectedSpeed))
        .takeIf { it >= 0 }
        ?: 0
    // 拖动进度由本地状态承载。
    val sliderValue = remember(selectedSpeedIndex) { mutableFloatStateOf(selectedSpeedIndex.toFloat()) }
    val mainTextColor = themedColor("#111217", "#F7F8F8")
    val hintTextColor = themedColor("#7D8490", "#8A8F98")

    // 外部语速变化时同步滑块位置。
    LaunchedEffect(selectedSpeedIndex) {
        sliderValue.floatValue = selectedSpeedIndex.toFloat()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(hexColor("#F7F8FA"))
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(top = 4.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ReadAloudAutoReadCard(
            checked = uiState.autoReadEnabled,
            onCheckedChange = onAutoReadEnabledChange,
        )
        ReadAloudSection(
            title = "朗读倍速",
        ) {
            // SpeedSliderContent returns a composable that is invoked at once by the trailing
            // call. It gets the mutable slider state, so a drag moves the thumb locally while
            // onSpeedSelected reports the chosen option.
            SpeedSliderContent(
                items = speedOptions,
                speedState = sliderValue,
                onSpeedChange = onSpeedSelected,
                selectedColor = mainTextColor,
                normalColor = hintTextColor,
            )()
        }
        ReadAloudSection(
            title = "朗读音色",
        ) {
            // Marks an option as selected by comparing voiceType only, so at most the options
            // sharing the stored voiceType show the check mark.
            TtsVoiceCatalog.voiceOptions.forEach { option ->
                ReadAloudVoiceOption(
                    option = option,
                    selected = option.voiceType == uiState.selectedVoiceType,
                    onClick = { onVoiceSelected(option) },
                )
            }
        }
    }
}

/**
 * Stateful entry point that wires preferences, credentials and the synthesizer to
 * ReadAloudSettingsContent. Auto-read state stays with the caller and only passes through.
 */
@Composable
internal fun ReadAloudSettingsRoute(
    accessToken: String,
    autoReadEnabled: Boolean,
    onAutoReadEnabledChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Wrapped with rememberUpdatedState so the synthesizer's token lambda always reads the newest
    // accessToken without the player being rebuilt when the token changes.
    val currentToken by rememberUpdatedState(accessToken)
    val preferences = remember(context) { ChatPreferences(context) }
    val voiceCredentialsRepository = remember(context) {
        TencentVoiceCredentialsRepository(
            backendApi = TencentVoiceCredentialsApi(),
            credentialsStore = TencentVoiceCredentialsStore(context),
        )
    }
    // Loaded once per preferences instance. Later changes are written back through saveTtsSettings
    // and kept here, so the screen doesn't reload from storage.
    var ttsSettings by remember(preferences) { mutableStateOf(preferences.loadTtsSettings()) }
    var isPreviewing by remember { mutableStateOf(false) }
    var previewGeneration by remember { mutableIntStateOf(0) }
    // The player is rebuilt only when the context or repository changes. Its lambdas read
    // currentToken and ttsSettings at call time, so a sample uses the configuration set just
    // before speak.
    val player = remember(context, voiceCredentialsRepository) {
        TencentTtsSpeechSynthesizer(
            context,
            { currentToken },
            voiceCredentialsRepository,
            { ttsSettings },
        )
    }

    // When the player leaves composition it is released, and the generation is bumped so that any
    // callback arriving after release fails the generation check and leaves isPreviewing alone.
    DisposableEffect(player) {
        onDispose {
            player.release()
            previewGeneration += 1
        }
    }

    // Rebuilt on every recomposition from the caller's auto-read flag and the local TTS settings
    // and previewing state.
    val uiState = ReadAloudSettingsUiState(autoReadEnabled, ttsSettings.voiceType, ttsSettings.speed, isPreviewing)

    // Order matters: ttsSettings is set first so the player's settings lambda sees the new voice
    // and speed. The generation is bumped and captured before cancelAll, so any interruption
    // callback from the previous sample sees a stale generation and is ignored.
    fun playSample(configuration: TencentTtsConfiguration) {
        ttsSettings = configuration
        // 递增代次，使之前试听的回调失效
        previewGeneration += 1
        val generation = previewGeneration
        // Stops any sample still playing, so two previews never overlap.
        player.cancelAll()
        isPreviewing = true
        player.speak(
            text = "你好，我是 Nori。很高兴为你朗读这段示例内容。",
            callbacks = Callbacks(
                onError = object : ValueCallback2 {
                    // Each callback returns Unit to satisfy the Any? return type. Each one acts
                    // only if its captured generation is still current. For example, after two
                    // quick taps the first sample holds generation 1 while the counter is at 2, so
                    // its callbacks do nothing.
                    override fun invoke(message: Any?): Any? {
                        if (previewGeneration == generation) {
                            isPreviewing = false
                            Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show()
                        }
                        return Unit
                    }
                },
                onFinished = object : ActionCallback {
                    override fun invoke(): Any? {
                        if (previewGeneration == generation) {
                            isPreviewing = false
                        }
                        return Unit
                    }
                },
                onStarted = object : ActionCallback {
                    override fun invoke(): Any? {
                        if (previewGeneration == generation) {
                            isPreviewing = true
                        }
                        return Unit
                    }
                },
                onInterrupted = object : ActionCallback {
                    override fun invoke(): Any? {
                        if (previewGeneration == generation) {
                            isPreviewing = false
                        }
                        return Unit
                    }
                },
            ),
        )
    }

    // Keeps the current speed and swaps in the chosen voiceType. The new configuration is
    // persisted before the sample plays, so the choice is saved even if playback fails.
    val onVoiceSelected: (TtsVoiceOption) -> Unit = { voice: TtsVoiceOption ->
        val configuration = TencentTtsConfiguration(voice.voiceType, ttsSettings.speed)
        preferences.saveTtsSettings(configuration)
        playSample(configuration)
    }
    // Keeps the current voice and stores the option's sdkSpeed value, which is the value later
    // compared back through findSpeedOption to position the slider.
    val onSpeedSelected: (TtsSpeedOption) -> Unit = { speed: TtsSpeedOption ->
        val configuration = TencentTtsConfiguration(ttsSettings.voiceType, speed.sdkSpeed)
        preferences.saveTtsSettings(configuration)
        playSample(configuration)
    }

    ReadAloudSettingsContent(
        uiState = uiState,
        onAutoReadEnabledChange = onAutoReadEnabledChange,
        onVoiceSelected = onVoiceSelected,
        onSpeedSelected = onSpeedSelected,
        modifier = modifier,
    )
}

/**
 * One voice row announced as a radio button. Its semantics description joins the name, the
 * description and a selected or unselected status word, so screen readers read the whole row as
 * one item.
 */
@Composable
private fun ReadAloudVoiceOption(
    option: TtsVoiceOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val status = if (selected) "已选择" else "未选择"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .semantics {
                contentDescription = "${option.name}，${option.description}，$status"
            }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = option.name,
                color = themedColor("#111217", "#F7F8F8"),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = option.description,
                color = themedColor("#7D8490", "#8A8F98"),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
        }
        // When the row is not selected, a Spacer of the same 22dp stands in for the check badge,
        // so the text column keeps the same width either way.
        if (selected) {
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(themedColor("#111217", "#F7F8F8")),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no content description because the row's semantics already state
                // whether it is selected.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = themedColor("#FFFFFF", "#010102"),
                )
            }
        } else {
            Spacer(modifier = Modifier.size(22.dp))
        }
    }
}
