package com.garsatix.on.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views off screen to bitmaps, saves them as pictures and scales drawables.
 */
public class DrawableUtils {

    // Measures the view at exactly width x height and places it at (left, top)
    public static void layoutView(View view, int left, int top, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    // Draws the laid-out view into a bitmap of its size; null when it has no size
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Saves <name>.png under Pictures/SleepOn (the app's own pictures folder when that one can
    // not be written) and hands it to the media scanner; null on failure
    public static File saveBitmapToSdCard(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        String fileName = name + ".png";
        File file = save(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName, bitmap);
        if (file == null) {
            file = save(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName, bitmap);
        }
        if (file == null) {
            LogUtils.e("saveBitmapToSdCard failed:" + fileName);
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        LogUtils.i("saveBitmapToSdCard:" + file.getPath());
        return file;
    }

    private static File save(File root, String fileName, Bitmap bitmap) {
        if (root == null) return null;
        File file = FileUtils.makeFilePath(root.getPath() + "/SleepOn/", fileName);
        if (file == null) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtils.e("saveBitmapToSdCard:" + e.getMessage());
            return null;
        }
    }

    // The drawable scaled to w x h pixels
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0 || w <= 0 || h <= 0) return drawable;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(null, Bitmap.createScaledBitmap(bitmap, w, h, true));
    }
}
