/* Stand-in for the image selector library (com.yongchun.library), not served here: only the members the app calls. */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images of MediaStore and of the app's own Pictures folder (where camera shots go) by
 * name; tapping one returns its path as a one-item list under EXTRA_RESULT. The app opens it in
 * single mode only, with camera, preview and crop off, so those options are not offered here.
 * Opened for ACTION_GET_CONTENT (the phone's image picker), it returns the image's file URI as data.
 */
public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String EXTRA_RESULT = "outputList";

    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview, boolean enableCrop, CropImageView.CropMode cropMode) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_IMAGE);
    }

    public static void start(Fragment fragment, int maxSelectNum, int mode, boolean enableCamera, boolean enablePreview, boolean enableCrop, CropImageView.CropMode cropMode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImageSelectorActivity.class), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = loadImages();
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No images");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(paths.get(position));
            Intent data = new Intent().putExtra(EXTRA_RESULT, result);
            if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) data.setData(Uri.fromFile(new File(paths.get(position))));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(root);
    }

    private ArrayList<String> loadImages() {
        ArrayList<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // No permission to read the media: only the app's own folder is listed.
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && !paths.contains(file.getAbsolutePath())) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
