/*
 * Runs one of five unrelated tasks, chosen by kind, from four untyped slots plus count. Kinds 0
 * and 1 build log strings. Kind 2 runs a PCM capture loop into a size-capped buffer and reports a
 * level after each read. Kind 3 tests whether a key's stored index and a list state still match.
 * Any other kind classifies SIM presence from telephony probes. Each secondary constructor fixes
 * kind and places its arguments in the slots that branch casts.
 */
package com.bravador.ai.chat

import android.media.AudioRecord
import android.telephony.TelephonyManager
import androidx.compose.runtime.State
import com.bravador.ai.referral.DeviceCheck
import com.bravador.ai.referral.DeviceCheckState
import com.bravador.ai.referral.ReferralEffectHandler2
import com.bravador.ai.referral.SimInfo
import com.bravador.ai.referral.TelephonyProbe
import com.bravador.ai.logging.AppLogger
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection

/**
 * invoke casts first through fourth according to kind, so values placed in the wrong slot fail
 * with ClassCastException only when invoke runs.
 */
class ChatMultiTaskLambda(
    val count: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : () -> Any? {
    /**
     * For kind 0, count is the status, first is traceId, second is roomId, third is lastEventId
     * and fourth is key, which invoke never reads.
     */
    constructor(count: Int, key: ChatApi, traceId: String, roomId: String, lastEventId: String?) :
        this(count, 0, traceId, roomId, lastEventId, key)

    /**
     * For kind 1, count is activeBrowserTaskCount and third is the run list; key goes to fourth
     * and is unused.
     */
    constructor(key: ChatApi, sessionId: String, connection: HttpURLConnection?, activeBrowserTaskCount: Int, v3Runs: List<*>) :
        this(activeBrowserTaskCount, 1, sessionId, connection, v3Runs, key)

    /**
     * For kind 2, count is the read buffer size, first is the recorder, second is the AudioRecord,
     * third is the level callback and fourth is the limit callback.
     */
    constructor(coroutineScope: AsrPcmRecorder, state: AudioRecord, bufferSize: Int, onLevel: VoiceLevelCallback, onLimitReached: PresignedDownloadUrlTask) :
        this(bufferSize, 2, coroutineScope, state, onLevel, onLimitReached)

    override fun invoke(): Any? {
        return when (kind) {
            // roomId must be non-null. takeLast(8) turns "abcdefgh1234" into "efgh1234", and a
            // null lastEventId is logged as "none".
            0 -> "chatV3 room subscribe connected traceId=${first as String?} roomIdSuffix=${(second as String).takeLast(8)} lastEventIdSuffix=${(third as String?)?.takeLast(8) ?: "none"} status=$count"
            // Only whether a connection exists and how many runs there are gets logged, never
            // their contents.
            1 -> "completion cancelStream source=app_cancelStream sessionIdSuffix=${(first as String).takeLast(8)} hasConnection=${(second as HttpURLConnection?) != null} activeBrowserTaskCount=$count v3RunCount=${(third as List<*>).size}"
            2 -> {
                val coroutineScope = first as AsrPcmRecorder
                val buffer = second as AudioRecord
                // This local shadows the property second, so from here second is the integer
                // buffer size taken from count.
                val second = count
                val onLevel = third as VoiceLevelCallback
                val onLimitReached = fourth as PresignedDownloadUrlTask
                val bufferSize = second
                val audioBuffer = ByteArray(bufferSize)
                // The loop ends when recording is cleared, when the size cap is hit, or when a
                // read returns a negative code.
                while (coroutineScope.recording) {
                    val bytesRead = buffer.read(audioBuffer, 0, bufferSize)
                    if (bytesRead > 0) {
                        // The append to pcmBuffer happens under bufferLock, so it cannot
                        // interleave with other code holding that lock.
                        val shouldContinue = synchronized(coroutineScope.bufferLock) {
                            val pcmBuffer = coroutineScope.pcmBuffer
                            // coerceIn keeps the byte count within the array even if read reports
                            // more than bufferSize.
                            val accepted = bytesRead.coerceIn(0, bufferSize)
                            val output = pcmBuffer.output as ByteArrayOutputStream
                            // At most 3,840,000 bytes of PCM are kept; writes stay aligned to 16-bit samples.
                            val remaining = 3840000 - output.size()
                            val writable = minOf(accepted, remaining)
                            // With 3 bytes remaining and 640 read, writable is 3 and alignedBytes
                            // is 2. Since 640 exceeds 3, shouldContinue is false.
                            val alignedBytes = writable - writable % 2
                            if (alignedBytes > 0) {
                                output.write(audioBuffer, 0, alignedBytes)
                            }
                            // A read that exactly fills the cap still continues. The next read
                            // then finds remaining at 0, writes nothing and stops.
                            accepted <= remaining
                        }
                        if (!shouldContinue) {
                            coroutineScope.recording = false
                            AppLogger.error("VoiceASR") { "Voice recorder stopped because max duration was reached" }
                            // runCatching keeps a throwing limit callback from escaping, and the
                            // loop still breaks.
                            runCatching { onLimitReached.invoke() }
                            break
                        }
                        var level = 0
                        if (bytesRead >= 2) {
                            val sampleCount = minOf(bytesRead, bufferSize)
                            var maxAmplitude = 0
                            // Samples are little-endian 16-bit: the low byte is masked and the
                            // high byte keeps its sign. Bytes 0x00 and 0x80 give -32768, whose
                            // absolute value is 32768.
                            for (index in 0 until (sampleCount - 1) step 2) {
                                val sample = ((audioBuffer[index].toInt() and 0xFF) or (audioBuffer[index + 1].toInt() shl 8)).toShort().toInt()
                                maxAmplitude = maxOf(maxAmplitude, kotlin.math.abs(sample))
                            }
                            if (maxAmplitude > 0) {
                                // Levels run from 0 to 30. A peak of 1000 gives 0.9, which
                                // truncates to 0 and is raised to 1, so any nonzero signal shows
                                // at least 1. Only silence reports 0.
                                level = ((maxAmplitude / 32767f) * 30).toInt().coerceIn(1, 30)
                            }
                        }
                        onLevel.invoke(level)
                    } else if (bytesRead < 0) {
                        AppLogger.error("VoiceASR") { "Voice recorder read failed code=$bytesRead" }
                        break
                    }
                }
                Unit
            }
            3 -> {
                val key = first as String
                val items = second as List<*>
                // For kind 3, third is a State holding a key-to-index map and fourth is a State
                // holding a list. The result is true only when the key is present, its index
                // equals count, and the list equals items element by element.
                val index = ((third as State<*>).value as Map<*, *>)[key] as Int?
                index != null && index == count && ((fourth as State<*>).value as List<*>?) == items
            }
            else -> {
                val networkProbe = first as TelephonyProbe
                // The first probe reports whether telephony exists; without it the result is Risk.
                if (!(networkProbe.invoke() as Boolean)) {
                    SimInfo.buildResult(DeviceCheckState.Risk, "no_telephony")
                } else if (count < 26) {
                    when (((second as TelephonyProbe).invoke() as Number).toInt()) {
                        TelephonyManager.SIM_STATE_ABSENT -> SimInfo.buildResult(DeviceCheckState.Risk, "no_sim")
                        // Locked, PIN, PUK, error, restricted and disabled states all count as a
                        // SIM being present, not only READY.
                        TelephonyManager.SIM_STATE_NETWORK_LOCKED,
                        TelephonyManager.SIM_STATE_PIN_REQUIRED,
                        TelephonyManager.SIM_STATE_PUK_REQUIRED,
                        TelephonyManager.SIM_STATE_READY,
                        TelephonyManager.SIM_STATE_CARD_IO_ERROR,
                        TelephonyManager.SIM_STATE_CARD_RESTRICTED,
                        TelephonyManager.SIM_STATE_PERM_DISABLED -> SimInfo.buildResult(DeviceCheckState.Clear, "present")
                        else -> SimInfo.buildResult(DeviceCheckState.Unavailable, "sim_state_unknown")
                    }.let { result ->
                        // A missing SIM is only trusted on single-slot devices.
                        if (result.state == DeviceCheckState.Risk &&
                            ((third as TelephonyProbe).invoke() as Number).toInt() != 1
                        ) {
                            // With ABSENT and a slot count of 2, the result is Unavailable rather
                            // than Risk. The slot probe is only called when the state was Risk.
                            SimInfo.buildResult(DeviceCheckState.Unavailable, "multiple_slots_unverified")
                        } else {
                            result
                        }
                    }
                } else {
                    val slotCount = ((third as TelephonyProbe).invoke() as Number).toInt()
                    // A zero or negative slot count yields Unavailable without reading any slot.
                    if (slotCount <= 0) {
                        SimInfo.buildResult(DeviceCheckState.Unavailable, "invalid_slot_count")
                    } else {
                        val readSlotState = fourth as ReferralEffectHandler2
                        var absentResult: DeviceCheck? = null
                        for (slotIndex in 0 until slotCount) {
                            // Reading a slot that throws becomes a read_failed result instead of
                            // ending the scan.
                            val result = try {
                                when ((readSlotState.invoke(slotIndex) as Number).toInt()) {
                                    TelephonyManager.SIM_STATE_ABSENT -> DeviceCheck("sim_presence", DeviceCheckState.Risk, "no_sim")
                                    TelephonyManager.SIM_STATE_NETWORK_LOCKED,
                                    TelephonyManager.SIM_STATE_PIN_REQUIRED,
                                    TelephonyManager.SIM_STATE_PUK_REQUIRED,
                                    TelephonyManager.SIM_STATE_READY,
                                    TelephonyManager.SIM_STATE_CARD_IO_ERROR,
                                    TelephonyManager.SIM_STATE_CARD_RESTRICTED,
                                    TelephonyManager.SIM_STATE_PERM_DISABLED ->
                                        DeviceCheck("sim_presence", DeviceCheckState.Clear, "present")
                                    else -> DeviceCheck("sim_presence", DeviceCheckState.Unavailable, "sim_state_unknown")
                                }
                            } catch (e: Exception) {
                                SimInfo.buildResult(DeviceCheckState.Unavailable, "read_failed")
                            } catch (e: LinkageError) {
                                // LinkageError is an Error, not an Exception, so it needs its own
                                // catch to get the same fallback.
                                SimInfo.buildResult(DeviceCheckState.Unavailable, "read_failed")
                            }
                            when (result.state) {
                                // The first present slot returns from invoke at once, so later
                                // slots are never read.
                                DeviceCheckState.Clear -> return result
                                DeviceCheckState.Risk -> Unit
                                else -> if (absentResult == null || result.reason == "read_failed") {
                                    absentResult = result
                                }
                            }
                        }
                        // When every slot reports absent, absentResult stays null and the result
                        // is Risk with no_sim.
                        absentResult ?: SimInfo.buildResult(DeviceCheckState.Risk, "no_sim")
                    }
                }
            }
        }
    }
}
