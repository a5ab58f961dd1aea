/* Stand-in for the image selector library (com.yongchun.library), not served here: only the members the app calls. */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.CropImageView;
import com.yongchun.library.utils.CropUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at EXTRA_PATH by the crop mode (SQUARE: the largest centred square; FREE: the
 * whole image), turned upright by its EXIF orientation and at most MAX_SIDE pixels a side, into a
 * JPEG in the cache folder, and returns that file's path under EXTRA_OUTPUT_PATH. There is no
 * hand-drawn crop frame here, so it finishes at once without showing anything.
 */
public class ImageCropActivity extends Activity {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CROP_MODE = "cropMode";
    public static final String EXTRA_OUTPUT_PATH = "outputPath";
    private static final int MAX_SIDE = 1024;

    public static void startCrop(Activity activity, String path, CropImageView.CropMode cropMode) {
        activity.startActivityForResult(intent(activity, path, cropMode), REQUEST_CROP);
    }

    public static void startCrop(Fragment fragment, String path, CropImageView.CropMode cropMode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), path, cropMode), REQUEST_CROP);
    }

    private static Intent intent(Activity activity, String path, CropImageView.CropMode cropMode) {
        return new Intent(activity, ImageCropActivity.class).putExtra(EXTRA_PATH, path).putExtra(EXTRA_CROP_MODE, cropMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        CropImageView.CropMode mode = (CropImageView.CropMode) getIntent().getSerializableExtra(EXTRA_CROP_MODE);
        String output = path == null ? null : crop(path, mode);
        if (output == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_PATH, output));
        }
        finish();
    }

    private String crop(String path, CropImageView.CropMode mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = mode == CropImageView.CropMode.SQUARE ? Math.min(width, height) : 0;
        int cropWidth = side > 0 ? side : width;
        int cropHeight = side > 0 ? side : height;
        Matrix matrix = new Matrix();
        matrix.postRotate(CropUtil.getExifRotation(new File(path)));
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(cropWidth, cropHeight));
        matrix.postScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
