// Stand-in for the image cropper library's crop screen (not served): crops the given image at once and returns it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the largest centred rectangle of the asked aspect ratio (the whole image when none is fixed),
 * scales it down to fit the requested size, masks it with an oval for the oval shape, writes it to
 * the output Uri (a new file in the cache folder when none is given) and finishes with RESULT_OK,
 * or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
 */
public class CropImageActivity extends Activity {

    private static final int MAX_DECODED_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        CharSequence title = request.getCharSequenceExtra(Intent.EXTRA_TITLE);
        if (title != null)
            setTitle(title);
        Intent result = new Intent();
        try {
            Uri output = crop(request);
            result.putExtra(CropImage.EXTRA_RESULT, output);
            result.putExtra("image-path", output.getPath());
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            result.putExtra(CropImage.EXTRA_ERROR, e instanceof Exception ? (Exception) e : new IOException(e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        // The activity always ends with RESULT_OK or the error code, never RESULT_CANCELED, which
        // the library returns when the user leaves its crop screen without cropping.
        finish();
    }

    private Uri crop(Intent request) throws IOException {
        // The image is used as stored, with no EXIF orientation applied, unlike the library, which
        // turns a rotated photo upright before cropping.
        Bitmap bitmap = decode(request.getParcelableExtra(CropImage.EXTRA_SOURCE));
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int cropWidth = width, cropHeight = height;
        int[] aspect = request.getIntArrayExtra(CropImage.EXTRA_ASPECT);
        if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
            if ((long) width * aspect[1] > (long) height * aspect[0])
                cropWidth = Math.max(1, (int) ((long) height * aspect[0] / aspect[1]));
            else
                cropHeight = Math.max(1, (int) ((long) width * aspect[1] / aspect[0]));
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        int[] size = request.getIntArrayExtra(CropImage.EXTRA_SIZE);
        if (size != null && size[0] > 0 && size[1] > 0 && (cropWidth > size[0] || cropHeight > size[1])) {
            float scale = Math.min(size[0] / (float) cropWidth, size[1] / (float) cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }

        boolean oval = request.getBooleanExtra(CropImage.EXTRA_OVAL, false);
        if (oval)
            cropped = CropImage.toOvalBitmap(cropped);

        Uri output = request.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        if (output == null)
            output = Uri.fromFile(File.createTempFile("cropped", oval ? ".png" : ".jpg", getCacheDir()));
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            if (out == null || !cropped.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out))
                throw new IOException("Cannot write " + output);
        }
        return output;
    }

    /** Decodes the image, halved as often as needed to stay within MAX_DECODED_SIZE. */
    private Bitmap decode(Uri source) throws IOException {
        if (source == null)
            throw new IOException("No image to crop");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODED_SIZE)
            options.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null)
            throw new IOException("Not an image: " + source);
        return bitmap;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("Cannot read " + uri);
        return in;
    }
}
