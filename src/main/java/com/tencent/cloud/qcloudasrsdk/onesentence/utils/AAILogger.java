/*
 * Static, level-gated logging with optional output to a file. Every call to d, i, w or e first
 * passes a timestamped line to save2File, which queues it on a background thread when file logging
 * is on. Only then does it compare currentLogLevel with its own level to decide whether tag and
 * text go to the listener, and for w and e also to SentryLogcatAdapter. File output therefore
 * ignores the level. setNeedLogFile(true, context) must run before any line can reach a file,
 * because that is what sets logFile.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.FileWriteTask;

public class AAILogger {

    /**
     * Larger values are more verbose, since a call is forwarded when currentLogLevel is at least
     * its own level. For example, at INFO_LEVEL (2) the i, w and e calls pass but d (4) does not.
     */
    public static final int ERROR_LEVEL = 0;
    public static final int WARN_LEVEL = 1;
    public static final int INFO_LEVEL = 2;
    public static final int DEBUG_LEVEL = 4;
    public static final int VERB_LEVEL = 5;

    /**
     * SimpleDateFormat is not thread-safe, so every use below locks on this instance.
     */
    @SuppressLint("SimpleDateFormat")
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");
    /**
     * One worker thread runs the file writes one at a time, in the order they were submitted.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private static int currentLogLevel = ERROR_LEVEL;
    private static LoggerListener listener = null;
    private static boolean needLogFile = false;
    private static File logFile;

    private AAILogger() {
    }

    /** Receives each log line that passes the level check (tag and text joined). */
    public interface LoggerListener {
        void onLogInfo(String log);
    }

    public static void d(String tag, String text) {
        save2File(tag, text, "[DEBUG]");
        if (currentLogLevel >= DEBUG_LEVEL) {
            logOutput(tag, text);
        }
    }

    public static void e(String tag, String text) {
        save2File(tag, text, "[ERROR]");
        // setLogLevel never lets currentLogLevel drop below ERROR_LEVEL, and it starts there, so
        // this branch always runs.
        if (currentLogLevel >= ERROR_LEVEL) {
            SentryLogcatAdapter.e(tag, text);
            logOutput(tag, text);
        }
    }

    /**
     * Returns null only when the directory is missing and cannot be made. If the file itself
     * cannot be created, the failure is logged and the File is still returned.
     */
    private static File getLogFile(String path) {
        File logsDir = new File(path);
        if (!logsDir.exists() && !logsDir.mkdirs()) {
            return null;
        }

        // create log file
        String fileName;
        synchronized (dateFormat) {
            fileName = dateFormat.format(new Date()) + ".log";
        }
        String fileHeader = logsDir.getPath() + File.separator;
        String filePath = fileHeader + fileName;
        File logFile = new File(filePath);
        if (!logFile.exists()) {
            try {
                if (!logFile.createNewFile()) {
                    e("AAILogger", "create log file failed");
                }
            } catch (Exception e) {
                e("AAILogger", "create log file failed");
            }
        }
        return logFile;
    }

    public static void i(String tag, String text) {
        save2File(tag, text, "[INFO]");
        if (currentLogLevel >= INFO_LEVEL) {
            logOutput(tag, text);
        }
    }

    private static void logOutput(String tag, String text) {
        if (listener != null) {
            listener.onLogInfo(tag + text);
        }
    }

    private static void save2File(String tag, String text, String type) {
        // Drops the line when file logging is off or no log file could be set up.
        if (logFile == null || !needLogFile) return;
        String currentTime;
        synchronized (dateFormat) {
            currentTime = dateFormat.format(new Date());
        }
        String content = currentTime + type + "        " + tag + "    " + text;
        writeFile(logFile, content);
    }

    public static void setLogLevel(int logLevel) {
        // Clamps only from below: -3 becomes 0 (ERROR_LEVEL), while 5 stays 5.
        int minLevel = Math.max(logLevel, ERROR_LEVEL);
        currentLogLevel = minLevel;
    }

    public static void setLoggerListener(LoggerListener loggerListener) {
        listener = loggerListener;
    }

    public static void setNeedLogFile(boolean bool, Context context) {
        needLogFile = bool;
        // Each enabling call picks a new file named after the current time. Disabling leaves
        // logFile as it was, but save2File then skips writing.
        if (bool) {
            File externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, which leaves
            // file logging with no target.
            if (externalDir == null) {
                logFile = null;
                return;
            }
            String filesDir = externalDir.getAbsolutePath();
            String path = filesDir + File.separator + "TencentVoiceLog";
            logFile = getLogFile(path);
        }
    }

    public static void w(String tag, String text) {
        save2File(tag, text, "[WARN]");
        if (currentLogLevel >= WARN_LEVEL) {
            SentryLogcatAdapter.w(tag, text);
            logOutput(tag, text);
        }
    }

    private static void writeFile(File file, String text) {
        mExecutorService.submit(new FileWriteTask(file, text, 0));
    }


}
