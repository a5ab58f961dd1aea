/*
 * Appends timestamped lines to a log file, preferring the app's external files folder and falling
 * back to internal storage.
 */
package com.garsatix.on.blue.control;

import com.garsatix.on.utils.FileUtils;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sync log: each line, with its time, is appended to ble_log.txt in the app's files folder.
 */
public class BleFiles {
    private static final String FILE_NAME = "ble_log.txt";

    /**
     * Synchronized on the class so that concurrent callers never interleave their lines in the
     * file.
     */
    public static synchronized void doWriterBuffered(String content) {
        try {
            File dir = x.app().getExternalFilesDir(null);
            if (dir == null) dir = x.app().getFilesDir();
            File file = FileUtils.makeFilePath(dir.getPath() + "/log/", FILE_NAME);
            // If the folder or file could not be made, the line is dropped without notice.
            if (file == null) return;
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                writer.write(new SimpleDateFormat(BleDate.FORMAT_DATE_04).format(new Date()) + " " + content);
                writer.newLine();
            }
        } catch (IOException | RuntimeException e) {
            // Errors go to the log only; the caller never sees them.
            BleLogs.e("doWriterBuffered:" + e.getMessage());
        }
    }
}
