/* Stand-in for the image selector library (com.yongchun.library), not served here: only the members the app calls. */
package com.yongchun.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * A new file for the camera to write, in the app's external Pictures folder (its files folder
     * when there is no external storage). PhotoUtil shares it through the FileProvider.
     */
    public static File createCameraFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
