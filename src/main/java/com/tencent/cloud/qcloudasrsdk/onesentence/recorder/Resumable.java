/*
 * Base for cooperative tasks on one looper thread: each run passes the stored state to resume and
 * saves the returned value as the next state. A subclass either calls reschedule to run that state
 * on the next loop turn, or returns without it and waits for something else to post the task.
 * State -1 releases latch and wakes the parent once.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public abstract class Resumable implements Runnable {

    public int state = 1;
    public RecordTask parent = null;

    public Exception error = null;
    public Handler handler;
    public final CountDownLatch latch = new CountDownLatch(1);


    public Resumable(Handler handler_) {
        super();

        handler = handler_;

        // Construction is allowed only on the handler's thread, and the task queues itself, so
        // state 1 runs on that looper's next turn.
        if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("Resumable must construct in Co Thread");
        }
        handler = handler_;
        handler.post(this);
    }

    public abstract int resume(int state);

    // The next state is taken from the value returned by resume()
    public final void reschedule(int nextState) {
        // The post is handled only after run has stored resume's return value, because both happen
        // on the same thread.
        handler.post(this);
    }

    @Override
    public final void run() {
        if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("Resumable must run in Co Thread");
        }

        int curState = state;

        // stop
        if (curState == -1) {

            latch.countDown();

            // parent
            if (parent != null) {
                // parent is cleared after posting, so a later -1 run does not wake the parent a
                // second time.
                handler.post(parent);

                // clear parent
                parent = null;
            }

            return;
        }
        state = this.resume(curState);
    }
}
