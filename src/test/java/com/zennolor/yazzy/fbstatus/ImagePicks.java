package com.zennolor.yazzy.fbstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Answers a screen's gallery pick and its crop as the user and the cropper would. */
public final class ImagePicks {

    /** Picks a new width x height PNG in the gallery the screen opened (a content Uri, as a gallery gives). */
    public static void pick(Activity activity, int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://gallery/picked/" + width + "x" + height);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the crop the screen started and hands its result back. */
    public static void crop(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, request).setup().get());
        shadowOf(activity).receiveResult(request, cropper.getResultCode(), cropper.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
