/*
 * Turns a view into a bitmap in the background while a loading prompt is shown. It then saves the
 * bitmap through DrawableUtils under a name built from "Share_", the user ID and the current time
 * in milliseconds. The task must be run with the view as its first argument.
 */
package com.garsatix.on.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.DrawableUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.widget.prompt.PromptView;

public class ShareTask extends AsyncTask<View, Void, Bitmap> {
    private Context context;
    private PromptView prompt;
    private String tag;

    public ShareTask(Context context, String tag) {
        this.context = context;
        this.prompt = new PromptView(this.context);
        this.tag = tag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The prompt appears on the main thread before work begins, and onPostExecute dismisses
        // it.
        prompt.setMsgAndType(context.getString(R.string.dialog_loading), 1)
                .show();
    }

    @Override
    protected Bitmap doInBackground(View... view) {
        // Only the first argument is used; running the task with no views throws
        // ArrayIndexOutOfBoundsException.
        return DrawableUtils.getViewBitmap(view[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (prompt != null) {
            prompt.dismiss();
        }

        if (bitmap != null) {
            // The ID and the time are joined with no separator, so user 42 at 123 ms gives
            // "Share_42123".
            StringBuilder builder = new StringBuilder();
            builder.append("Share_")
                    .append(UserPrf.getUserID(context))
                    .append(System.currentTimeMillis());
            DrawableUtils.saveBitmapToSdCard(context, bitmap, builder.toString());
        } else {
            // When no bitmap is made, nothing is saved and the failure is only logged.
            LogUtils.e("bitmap == null");
        }
    }
}
