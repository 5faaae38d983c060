/*
 * Coordinates recording through two looper threads: "co" runs the RecordTask state machine and its
 * WriteTasks, and "worker" does the blocking file writes. start and stop only post work to the co
 * thread, so task state is touched there. stop then blocks its caller until the current RecordTask
 * finishes, and rethrows that task's error.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

public class QCloudRecorder {
    static final String TAG = QCloudRecorder.class.getSimpleName();

    public static class CancelException extends Exception {
        private CancelException() {
        }

        public CancelException(CancelMarker marker) {
            this();
        }
    }

    /**
     * RecordTask sets -1000 when the file cannot be created and -1003 when a read fails; the
     * inherited Exception message stays unset.
     */
    public static class InnerException extends Exception {
        public int code;  // 错误码
        public String message;  //错误信息
        public InnerException(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static class LameEncodeException extends Exception {
        public LameEncodeException(String message) {
            super(message);
        }
    }

    public interface Listener {
        void onSuccess();

        void onVolume(int volume);
    }

    RecordTask task = null;

    HandlerThread co_thread = null;
    HandlerThread worker_thread = null;
    Handler co_handler;
    Handler worker_handler;

    public QCloudRecorder() {
        co_thread = new HandlerThread("co");
        worker_thread = new HandlerThread("worker");


        co_thread.start();
        worker_thread.start();

        co_handler = new Handler(co_thread.getLooper());
        worker_handler = new Handler(worker_thread.getLooper());
    }

    public static void runStop(QCloudRecorder record) {
        record.stopTask();
    }

    public static void runStart(QCloudRecorder record, String filePath, final Listener listener) {
        record.startTask(filePath, listener);
    }

    /**
     * Must run on the co thread, because the base constructor checks the thread and queues state 1
     * there.
     */
    private void startTask(String filePath, final Listener listener) {
        task = new RecordTask(this, co_handler, filePath, listener);
    }

    private void stopTask() {
        if (task != null) {
            // The flag is read on the co thread at the next state-2 step, so recording ends after
            // the read in progress.
            task.stopRequested = true;
        }
    }

    public void start(String filePath, final Listener listener) {
        co_handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        runStart(QCloudRecorder.this, filePath, listener);
                    }
                }
        );

    }

    public void stop() {

        // Kind 1 makes PcmWriteTask call runStop. One looper runs posts in order, so the flag is
        // set before the task is read below.
        co_handler.post(
                new PcmWriteTask(
                        QCloudRecorder.this,
                        1
                )
        );

        // The array carries the task out of the co-thread runnable, and the latch holds this
        // thread until the task has been read. The method must not be called on the co thread, or
        // the awaits block the looper they wait on. start must also have been queued first, or
        // current[0] is null.
        final RecordTask[] current = new RecordTask[1];
        final CountDownLatch taken = new CountDownLatch(1);
        co_handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        current[0] = task;
                        taken.countDown();
                    }
                }
        );

        try {
            taken.await();
            current[0].latch.await();
            if (current[0].error != null) {
                throw current[0].error;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, escapes without a
     * throws clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
