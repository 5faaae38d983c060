/*
 * Runnable with two jobs chosen by kind. Kind 0 runs on the worker thread: it writes one
 * WriteTask's 16-bit samples to that task's stream and posts the WriteTask back to its handler.
 * Any other kind asks the given QCloudRecorder to stop. owner is cast according to kind, so the
 * two must match.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.os.Handler;
import android.util.Log;

import com.tencent.cloud.qcloudasrsdk.onesentence.utils.AAILogger;

import java.io.IOException;
import java.io.OutputStream;

public final class PcmWriteTask implements Runnable {
    public final int kind ;
    public final Object owner ;


    public PcmWriteTask(Object obj, int i) {
        super();
        this.kind = i ;
        this.owner = obj ;
    }


    @Override
    public final void run() {
        switch ( this.kind ) {
            case 0 :
                WriteTask writeTask = (WriteTask) this.owner;
                Handler handler = writeTask.handler;
                short[] data = writeTask.samples;
                try {
                    // A cancelled write skips the stream and stores a CancelException, but it
                    // still posts back so the WriteTask can finish.
                    if (writeTask.cancelled) {
                        writeTask.error = new QCloudRecorder.CancelException(null);
                        handler.post(writeTask);
                        return;
                    }
                    OutputStream output = writeTask.output;
                    byte[] byteData = new byte[(data.length * 2)];
                    int i = 0;
                    while (i < data.length) {
                        // Little-endian PCM puts the low byte first: sample 0x1234 gives 0x34 then
                        // 0x12, and -1 gives 0xFF 0xFF.
                        int j = i * 2;
                        byteData[j] = (byte) (data[i] & 255);
                        byteData[j + 1] = (byte) ((data[i] >> 8) & 255);
                        i++;
                    }
                    output.write(byteData, 0, byteData.length);
                    writeTask.error = null;
                } catch (IOException e) {
                    AAILogger.e(QCloudRecorder.TAG, "error: " + Log.getStackTraceString(e));
                    writeTask.error = e;
                }
                // done is set and the task posted back after a successful write or an IOException,
                // which moves the WriteTask out of its waiting state.
                writeTask.done = true;
                handler.post(writeTask);
                return;
            default:
                QCloudRecorder.runStop((QCloudRecorder) this.owner);
                return;
        }
    }
}
