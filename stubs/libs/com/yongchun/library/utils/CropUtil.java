/* Stand-in for the image selector library (com.yongchun.library), not served here: only the members the app calls. */
package com.yongchun.library.utils;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class CropUtil {
    private CropUtil() {
    }

    /** The clockwise turn in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks for. */
    public static int getExifRotation(File file) {
        if (file == null) return 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
