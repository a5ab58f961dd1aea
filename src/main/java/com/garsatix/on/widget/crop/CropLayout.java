/*
 * Loads an image from a content Uri into a bitmap and shows it through one Matrix. Touch gestures
 * change that matrix, and saveOutput reuses it to render the crop. onSizeChanged fixes the square
 * window and its mask and resets the matrix; each gesture step ends in fitWindow, which scales and
 * shifts the image back over the window. resetMatrix does nothing until both the bitmap and the
 * window exist, so setImageUri works before or after layout. Without a bitmap, touches are not
 * consumed and saveOutput fails at once.
 */
package com.garsatix.on.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Avatar cropper: the picked image under a square window with a round guide, dimmed outside it.
 * One finger moves the image, two fingers zoom it; the image always covers the window. saveOutput
 * writes what is inside the window as a JPEG of at most 600 px a side.
 */
public class CropLayout extends FrameLayout {

    /**
     * Longest side, in pixels, that subsampling keeps the decoded bitmap under.
     */
    private static final int MAX_INPUT = 2048;
    /**
     * Upper limit, in pixels, of the saved image's side; smaller crops keep their own size.
     */
    private static final int MAX_OUTPUT = 600;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final RectF mWindow = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private float mLastX;
    private float mLastY;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Semi-transparent black that dims everything outside the window.
        mMaskPaint.setColor(0x99000000);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setColor(0xFFFFFFFF);
        mGuidePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; fitWindow then undoes any zoom below
                // cover and closes any gap at the edges.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitWindow();
                return true;
            }
        });
    }

    /**
     * Shows the image at uri, turned upright and fitted to cover the window. An image that cannot
     * be read leaves the layout empty.
     */
    public void setImageUri(Uri uri) {
        mBitmap = decode(uri);
        resetMatrix();
        invalidate();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the size. Each decode opens a new stream because a stream
            // that has been read cannot be rewound here.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For 4000 x 3000, 4000 > 2048 at
            // 1, then 2000 fits at 2, so the bitmap decodes at about 2000 x 1500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_INPUT) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees = 0;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are undone; any other orientation value, mirrored
                // ones included, leaves the bitmap as decoded.
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            }
            if (bitmap != null && degrees != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Without a fixed height the layout is as high as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The height becomes the width, limited by an AT_MOST bound if there is one.
            int height = resolveSize(MeasureSpec.getSize(widthMeasureSpec), heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window is 80% of the smaller side, centred. A 1080 x 1080 view gives an 864 px
        // window from 108 to 972 on both axes.
        float side = Math.min(w, h) * 0.8f;
        mWindow.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        mMaskPath.reset();
        // Even-odd filling turns the window, which both rectangles cover, into a hole, so only the
        // area outside it is dimmed.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, w, h, Path.Direction.CW);
        mMaskPath.addRect(mWindow, Path.Direction.CW);
        // A new size discards any zoom and pan.
        resetMatrix();
    }

    /**
     * The smallest scale at which the image covers the window, centred on it.
     */
    private void resetMatrix() {
        mMatrix.reset();
        if (mBitmap == null || mWindow.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover the window. An 864 px window over a 2000 x 1500
        // bitmap gives max(0.432, 0.576) = 0.576, an image of 1152 x 864 placed from x -36 to 1116
        // in a 1080 px view.
        float scale = Math.max(mWindow.width() / mBitmap.getWidth(), mWindow.height() / mBitmap.getHeight());
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mWindow.centerX() - mBitmap.getWidth() * scale / 2,
                mWindow.centerY() - mBitmap.getHeight() * scale / 2);
    }

    /**
     * Scales the image up and moves it so that it covers the window again.
     */
    private void fitWindow() {
        RectF image = imageRect();
        if (image.width() < mWindow.width() || image.height() < mWindow.height()) {
            float scale = Math.max(mWindow.width() / image.width(), mWindow.height() / image.height());
            // Scaling about the window centre keeps the window inside the enlarged image as far as
            // possible before the shift below.
            mMatrix.postScale(scale, scale, mWindow.centerX(), mWindow.centerY());
            image = imageRect();
        }
        // After the scale the image is at least as large as the window, so at most one edge per
        // axis can show a gap, and one shift closes it.
        float dx = image.left > mWindow.left ? mWindow.left - image.left
                : image.right < mWindow.right ? mWindow.right - image.right : 0;
        float dy = image.top > mWindow.top ? mWindow.top - image.top
                : image.bottom < mWindow.bottom ? mWindow.bottom - image.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    private RectF imageRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress reflects this event when the switch
        // checks it.
        mScaleDetector.onTouchEvent(event);
        int last = event.getPointerCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down (or the new one) is followed from here.
                int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == last ? last - 1 : last;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching, only the zoom moves the image, but the reference point still
                // updates so dragging resumes without a jump.
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX(last) - mLastX, event.getY(last) - mLastY);
                    fitWindow();
                }
                mLastX = event.getX(last);
                mLastY = event.getY(last);
                break;
        }
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        // The mask is drawn after the bitmap, so the dimming lies over the image.
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawOval(mWindow, mGuidePaint);
    }

    /**
     * Writes the part of the image inside the window to a new file in the cache folder and hands
     * its file URI to the listener; without an image or when the file cannot be written, calls
     * onError.
     */
    public void saveOutput(CropListener listener) {
        if (mBitmap == null || mWindow.isEmpty()) {
            listener.onError();
            return;
        }
        Matrix inverse = new Matrix();
        // The inverse maps the window from view coordinates back into bitmap pixels, which shows
        // how many source pixels it spans.
        mMatrix.invert(inverse);
        RectF source = new RectF(mWindow);
        inverse.mapRect(source);
        // The side is clamped to between 1 and 600. At scale 0.576, the 864 px window spans 1500
        // bitmap pixels and yields 600; zoomed in to a 300 pixel span, it stays 300 with no
        // upscaling.
        int side = (int) Math.max(1, Math.min(MAX_OUTPUT, source.width()));
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // White shows under the image; JPEG carries no alpha.
        canvas.drawColor(0xFFFFFFFF);
        Matrix toOutput = new Matrix(mMatrix);
        toOutput.postTranslate(-mWindow.left, -mWindow.top);
        // The display matrix, moved so the window starts at the origin and scaled from window size
        // to the output side, draws exactly the window's content.
        toOutput.postScale(side / mWindow.width(), side / mWindow.height());
        canvas.drawBitmap(mBitmap, toOutput, mBitmapPaint);

        // The millisecond time in the name gives each save its own file.
        File file = new File(getContext().getCacheDir(), "avatar_crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            listener.onError();
            return;
        }
        // onSuccess runs on the thread that called saveOutput, after the stream has been closed.
        listener.onSuccess(Uri.fromFile(file));
    }

    public interface CropListener {
        void onSuccess(Uri uri);

        void onError();
    }
}
