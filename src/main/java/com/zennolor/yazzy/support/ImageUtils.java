package com.zennolor.yazzy.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zennolor.yazzy.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap and stream helpers.
 */
public class ImageUtils {

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }

    /**
     * Crops the image at imagePath in place to the aspect aspectX:aspectY, at most outputX x outputY
     * pixels. The fragment gets the result in onActivityResult(requestCode), with the path in the
     * String extra "image-path".
     */
    public static void startCropImage(Fragment fragment, int outputX, int outputY, int aspectX, int aspectY, int requestCode, String imagePath) {
        Uri file = Uri.fromFile(new File(imagePath));
        fragment.startActivityForResult(CropImage.activity(file)
                .setAspectRatio(aspectX, aspectY)
                .setRequestedSize(outputX, outputY)
                .setOutputUri(file)
                .getIntent(fragment.requireContext()), requestCode);
    }

    /** Note the order: height first, then width. */
    public static Bitmap scaleBitmap(Bitmap src, int height, int width) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** The app's watermark stamp, width x height pixels. */
    public static Bitmap loadScaledWatermark(Resources res, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.watermark), width, height, true);
    }
}
