package tasks;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends one line of text to a log file. The speech SDK's AAILogger submits these to its single
 * writer thread (mode 0, the only one it uses); a failed write drops the line.
 */
public final class FileWriteTask implements Runnable {
    private final File file;
    private final String text;
    private final int mode;

    public FileWriteTask(File file, String text, int mode) {
        this.file = file;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
            writer.write('\n');
        } catch (IOException ignored) {
            // Logging must never fail the recognition it describes.
        }
    }
}
