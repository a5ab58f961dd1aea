package com.garsatix.on.widget.crop;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Files of the avatar crop.
 */
public class CropUtils {

    /**
     * A new file for the camera to write the avatar photo to, in the app's pictures folder (its
     * private files folder when there is no external storage), or null when no folder can be made.
     */
    public static File getAvatarDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A content URI of the app's file provider for file, which another app (the camera) may
     * write to.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
