/*
 * Drives the AskFM screen under Robolectric by filling its fields, picking a photo and using the
 * menu, then checks the generated screenshot through the description its bitmap carries. Each test
 * starts from the fresh activity made in setUp, and type and bitmap both act on that one instance.
 * The photo test must go in a fixed order: the tap starts a chooser whose wrapped intent is a
 * GET_CONTENT pick, answering the pick starts a crop, and the crop's own result is fed back last.
 */
package com.zennolor.yazzy.iggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.askfm.AskFMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The assertions search the bitmap description for "[text] at (x,y)" entries, which depend on the
 * shadow configured here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextCanvas.class)
public class AskFMActivityTest {
    private AskFMActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test touches them.
        activity = Robolectric.buildActivity(AskFMActivity.class).setup().get();
    }

    /**
     * The tests read bitmap() right after typing, with no looper idle, so the screenshot is
     * expected to already reflect the new text.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Casts through BitmapDrawable, so this throws ClassCastException if the screenshot view holds
     * any other kind of drawable.
     */
    private Bitmap bitmap() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.screenshot_image)).getDrawable()).getBitmap();
    }

    @Test
    public void filledFormIsDrawnWhereItsLabelsSay() {
        // The newline splits the question into two drawn lines, which the check below expects at y
        // 32 and y 67.
        type(R.id.question, "Why the sea?\nWhy blue?");
        type(R.id.answer, "Because it is blue.");
        type(R.id.name, "Anna");
        type(R.id.nickname, "annar");
        type(R.id.gender, "Female");
        type(R.id.biography, "Painter");
        type(R.id.answers, "12");
        type(R.id.likes, "345");
        type(R.id.shares, "6");
        type(R.id.info_label, "2 hours ago");
        type(R.id.date_label, "May 5");
        // Read once, after every field is set, so each contains check below runs against the same
        // finished drawing.
        String image = shadowOf(bitmap()).getDescription();
        assertTrue(image.contains("[Anna] at (140,35)"));
        // Only the start of the position is fixed here, so this checks that the "@" prefix is
        // added, not where the nickname lands.
        assertTrue(image.contains("[@annar] at ("));
        assertTrue(image.contains("[Female] at (140,50)\n[Painter]"));
        // each count over its label: answers, likes, and the shares field under the third
        assertTrue(image.contains("[12] at (605,32)\n[345] at (659,32)\n[6] at (707,32)"));
        assertTrue(image.contains("[Answers] at (605,46)\n[Likes] at (659,46)\n[Gifts] at (707,46)"));
        assertTrue(image.contains("[Why the sea?] at (0,32)\n[Why blue?] at (0,67)"));
        // the info label follows the question's last line
        assertTrue(image.contains("[2 hours ago] at (34,237)"));
        assertTrue(image.contains("[Because it is blue.] at (0,"));
        assertTrue(image.contains("[May 5] at (21,"));
    }

    @Test
    public void tappedPhotoIsPickedAndCroppedSquareForFormAndImage() throws Exception {
        // The file goes in the cache dir so that Uri.fromFile can give the picker result a
        // readable 40x20 PNG.
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The tap starts a chooser, and the real GET_CONTENT intent sits in its EXTRA_INTENT; that
        // is why the action is read from the wrapped intent.
        activity.findViewById(R.id.photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // A real CropImageActivity is built from the crop request, so the result code and intent
        // passed back are the ones the library produces.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // A 40x20 source ends up 20x20, because the square crop keeps the shorter side.
        assertEquals(20, thumbnail.getWidth());
        assertEquals(20, thumbnail.getHeight());
        // In the form image the avatar is drawn from askfm_avatar.jpg scaled to 96 x 96, not from
        // the 20x20 thumbnail's size.
        assertTrue(shadowOf(bitmap()).getDescription().contains("askfm_avatar.jpg scaled to 96 x 96"));
    }

    @Test
    public void imagePageShowsThePictureAndSavesIt() {
        type(R.id.question, "Q");
        // The screenshot is read after a question is typed, and the AskFM picture is expected to
        // be 750 wide.
        assertEquals(750, bitmap().getWidth());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling the main looper lets the snackbar appear before its text is read.
        shadowOf(activity).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.image_saved),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
