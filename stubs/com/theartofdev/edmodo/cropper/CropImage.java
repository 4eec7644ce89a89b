// Stand-in for the image cropper library (not served): CropImageActivity crops at once, centred, with no crop screen.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_OVAL = "crop_oval";
    static final String EXTRA_ASPECT = "crop_aspect";
    static final String EXTRA_SIZE = "crop_size";
    static final String EXTRA_RESULT = "crop_result";
    static final String EXTRA_ERROR = "crop_error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result in the Intent that CropImageActivity returned; null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null)
            return null;
        // An Intent with no result extra still gives a non-null result here, with a null Uri and a
        // null error; the library reads back the whole result it stored and so gives null in that
        // case.
        return new ActivityResult(data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /** A copy of the bitmap inside an oval that touches its sides; the corners are transparent. */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * Carries only the Uri and the error; the library's result also holds the original Uri, the
     * crop rectangle, the rotation and other crop details.
     */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }

    /** Collects what the crop is to be, then starts CropImageActivity for CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
    public static final class ActivityBuilder {
        private final Uri source;
        private Uri output;
        private CharSequence title;
        private boolean oval;
        private boolean fixAspectRatio;
        private int aspectX = 1, aspectY = 1;
        private int width, height;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            oval = shape == CropImageView.CropShape.OVAL;
            return this;
        }

        /** No crop screen here, so no guidelines are drawn. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Also fixes the aspect ratio. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            fixAspectRatio = fix;
            return this;
        }

        /** The result is scaled down to fit inside width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri output) {
            this.output = output;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_OUTPUT, output)
                    .putExtra(EXTRA_OVAL, oval)
                    .putExtra(EXTRA_SIZE, new int[]{width, height});
            if (fixAspectRatio)
                intent.putExtra(EXTRA_ASPECT, new int[]{aspectX, aspectY});
            if (title != null)
                intent.putExtra(Intent.EXTRA_TITLE, title);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
