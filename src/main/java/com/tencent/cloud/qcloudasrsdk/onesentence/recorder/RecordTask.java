/*
 * State machine on the co thread that records 16 kHz mono 16-bit PCM into a file. State 1 opens
 * the microphone and the file. State 2 reads one buffer per step, reports volume and spawns a
 * WriteTask for the copied samples. State 3 stops the recorder and cancels pending writes, and
 * state 4 waits for each pending WriteTask in turn. State 5 closes the file and moves to -1, which
 * releases the latch that stop() waits on. A failure stores error and jumps to state 3.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.tencent.cloud.qcloudasrsdk.onesentence.utils.AAILogger;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class RecordTask extends Resumable {

    public final QCloudRecorder.Listener listener;
    public boolean stopRequested = false;
    public String filePath = "";
    public AudioRecord audioRecord;
    public short[] buffer;
    public FileOutputStream outputStream;
    public final int sampleRate = 16000;

    public final QCloudRecorder recorder;

    public final ArrayList<WriteTask> pending = new ArrayList<>();

    public RecordTask(final QCloudRecorder record_, Handler handler_,
               String filePath_, final QCloudRecorder.Listener listener_) {
        super(handler_);

        recorder = record_;
        filePath = filePath_;

        listener = listener_;

    }


    @Override
    public final int resume(int state) {
        if (state == 1) {
            // bufferSize is in bytes; with 16-bit samples it holds bufferSize / 2 shorts.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (Build.VERSION.SDK_INT == 29) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } else {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            buffer = new short[bufferSize / 2];
            audioRecord.startRecording();

            try {
                File outputFile = new File(filePath);
                outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile), outputFile);

            } catch (FileNotFoundException e) {
                AAILogger.e(QCloudRecorder.TAG, "error: " + Log.getStackTraceString(e));
                // Recording has already started, so this path still passes through state 3 to stop
                // and release the AudioRecord.
                error = new QCloudRecorder.InnerException(-1000, "录音文件创建失败");
                reschedule(3);
                return 3;
            }
            listener.onSuccess();

            reschedule(2);
            return 2;
        } else if (state == 2) {
            if (!recorder.task.stopRequested) {
                int len = audioRecord.read(buffer, 0, buffer.length);
                if (len < 0) {
                    error = new QCloudRecorder.InnerException(-1003, "录音时发生异常: " + len);
                    reschedule(3);
                    return 3;
                } else {
                    int v = 0;
                    for (int i = 0; i < len; ++i) {
                        v += Math.abs(buffer[i]);
                    }
                    if (len != 0) {
                        // Volume is 10·log10 of the integer mean absolute sample plus one: a mean
                        // of 999 gives 30, and silence gives 0. len 0 is skipped to avoid dividing
                        // by zero.
                        listener.onVolume((int) (10 * Math.log10((v / len) + 1)));
                    }
                    int index = 0;
                    // The copy matters because buffer is refilled by the next read while the
                    // worker may still be writing. The constructor queues the task itself, so its
                    // write starts with no further call.
                    WriteTask task = new WriteTask(
                            recorder,
                            this.handler,
                            Arrays.copyOf(buffer, len),
                            outputStream
                    );

                    // Only finished writes, whose latch is already zero, are checked, so await
                    // returns at once; a failed write ends recording with its error, and
                    // unfinished writes are left for state 4.
                    for (int i = index; i < pending.size(); ++i) {
                        try {
                            if (pending.get(i).latch.getCount() == 0L) {
                                var tmp = pending.get(i);
                                tmp.latch.await();
                                if (tmp.error != null) {
                                    throw tmp.error;
                                }
                            }
                        } catch (Exception e) {
                            error = e;
                            reschedule(3);
                            return 3;
                        }
                    }
                    pending.add(task);
                    reschedule(2);
                    return 2;
                }
            } else {
                reschedule(3);
                return 3;
            }
        } else if (state == 3) {
            audioRecord.stop();
            audioRecord.release();

            // Cancelling every pending write makes those not yet written skip the stream, and lets
            // each one reach -1 when posted in state 4.
            for (int i = 0; i < pending.size(); ++i) {
                pending.get(i).cancelled = true;
            }
            reschedule(4);
            return 4;
        } else if (state == 4) {
            // The oldest pending write gets this task as parent and is posted, while this task
            // does not reschedule itself. On reaching -1 the child posts this task back, which
            // returns here for the next write. A child that already finished repeats its -1 step
            // when posted, so it still wakes the parent.
            if (pending.size() > 0) {
                Resumable cur = pending.remove(0);
                cur.parent = this;
                handler.post(cur);
                return 4;
            } else {
                reschedule(5);
                return 5;
            }

        } else if (state == 5) {
            // A close failure replaces any earlier error, and the state still moves on to -1 so
            // that stop() is released.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException exception) {
                AAILogger.e(QCloudRecorder.TAG, "error: " + Log.getStackTraceString(exception));
                error = exception;
            }
            reschedule(-1);
            return -1;
        } else {
            return -1;
        }
    }
}
