/*
 * Co-thread task for one chunk of samples. State 1 hands the write to the worker thread through
 * PcmWriteTask and waits in state 2. Once the write has finished or been cancelled, the next post
 * moves it to -1.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.os.Handler;

import java.io.OutputStream;

public final class WriteTask extends Resumable {
    public final short[] samples;
    public final OutputStream output;
    public final QCloudRecorder recorder;
    public boolean done = false;
    public boolean cancelled = false;


    public WriteTask(QCloudRecorder recorder, Handler handler_, short[] samples_, OutputStream os) {
        super(handler_);
        this.recorder = recorder;
        samples = samples_;
        this.output = os;
    }


    @Override
    public final int resume(int state) {
        if (state == 1) {
            this.recorder.worker_handler.post(
                    new PcmWriteTask(this, 0)
            );
            // No reschedule here: the task runs again only when PcmWriteTask or RecordTask posts
            // it.
            return 2;
        } else if (state == 2) {
            if (this.done || this.cancelled) {
                this.reschedule(-1);
                return -1;
            } else {
                // If it is posted while neither done nor cancelled, it stays in state 2 without
                // reposting.
                return 2;
            }
        } else {
            return -1;
        }
    }
}
