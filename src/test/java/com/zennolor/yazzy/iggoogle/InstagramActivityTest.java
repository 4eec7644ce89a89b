/*
 * Drives the Instagram mock screen, an IGScreen that stacks a status bar, toolbar, post and
 * navigation bar, and checks its views directly. pick and edit act as the user would: pick feeds a
 * 40x20 file through the picker and a real CropImageActivity, and edit fills a dialog's EditTexts
 * and saves. select fires menu items through the toolbar's menu and then idles the looper.
 * ScreenBitmaps keeps the bar switches in static fields, so resetBars restores both after each
 * test; otherwise one test's toggles would carry into the next.
 */
package com.zennolor.yazzy.iggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.ig.InstagramActivity;
import com.zennolor.yazzy.activities.ig.views.IGMainScreen;
import com.zennolor.yazzy.activities.ig.views.IGScreen;
import com.zennolor.yazzy.activities.ig.views.IGToolbar;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest {
    private InstagramActivity activity;

    @Before
    public void setUp() {
        // The idle lets work posted during creation finish before the tests inspect the screen.
        activity = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        idle();
    }

    @After
    public void resetBars() {
        // These static flags outlive the activity. Without this reset, a test that turns a bar off
        // would change the next test's starting layout.
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.navigationBarEnabled = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IGScreen screen() {
        return activity.findViewById(R.id.screen);
    }

    /** Where the bitmap an image view shows comes from. */
    private static String image(ImageView view) {
        // The description names the bitmap's source, such as "cropped" or a drawable's name, and
        // this is what the tests match on.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }

    /** Taps target, answers the picker with a 40x20 image and runs the crop it starts. */
    private void pick(View target) throws Exception {
        // Both picks in one test reuse picked.png. Each pick is cropped in full before the next
        // one overwrites the file.
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        target.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first started activity is taken to be the picker and is answered with the file's Uri
        // without checking its action. That answer is what starts the crop.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The cropper runs for real on the crop request, so its result code and intent are passed
        // back unchanged.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Taps target and fills the fields of the dialog it opens, top to bottom, then saves. */
    private void edit(View target, String... texts) {
        target.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // Fields are gathered in view-tree order. Fields beyond texts.length keep their text, and
        // passing more texts than there are fields throws IndexOutOfBoundsException.
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A pre-order walk: a view is checked before its children, and an EditText is not searched
     * further.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
    }

    private Menu menu() {
        // The items live on the activity's Toolbar menu, so they are fired through it.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void select(int item) {
        // performIdentifierAction with flags 0 runs the item as a tap would.
        menu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void opensWithBarsToolbarAndAPost() {
        IGScreen screen = screen();
        assertNotNull(screen.getStatusBar());
        assertTrue(screen.getToolbar() instanceof IGToolbar);
        assertEquals(4, screen.getChildCount()); // status bar, toolbar, post, navigation bar
        IGMainScreen post = screen.getMainScreen();
        assertNotNull(post.getAvatarView().getDrawable());
        assertNotNull(post.getPhotoView().getDrawable());
        assertFalse(post.getUserName().isEmpty());
        assertFalse(post.getLikes().isEmpty());
        // The watermark is visible on a fresh screen.
        assertEquals(View.VISIBLE, screen.getWatermarkView().getVisibility());
    }

    @Test
    public void avatarAndPhotoArePickedAndCroppedAndResetBringsTheDefaults() throws Exception {
        IGMainScreen post = screen().getMainScreen();
        pick(post.getAvatarView());
        // The cropped bitmap replaces the avatar, and its description says "cropped".
        assertTrue(image(post.getAvatarView()).contains("cropped"));
        pick(post.getPhotoView());
        assertTrue(image(post.getPhotoView()).contains("cropped"));

        // clear brings back the placeholder avatar and the default photo.
        select(R.id.clear);
        assertTrue(image(post.getAvatarView()).contains("user_placeholder"));
        assertTrue(image(post.getPhotoView()).contains("ig_default_photo"));
    }

    @Test
    public void nameAndPlaceAndCaptionAreEdited() {
        IGMainScreen post = screen().getMainScreen();
        // The second field, the place, is set empty, and that hides place_text.
        edit(post.findViewById(R.id.text_container), "Anna", "");
        assertEquals("Anna", post.getUserName());
        assertEquals(View.GONE, post.findViewById(R.id.place_text).getVisibility());

        // Each word in the caption starting with # or @ gets its own ForegroundColorSpan, in text
        // order.
        edit(post.findViewById(R.id.description_container), "12 likes", "Sea #summer with @anna");
        assertEquals("12 likes", post.getLikes());
        Spanned caption = (Spanned) ((TextView) post.findViewById(R.id.description_text)).getText();
        ForegroundColorSpan[] spans = caption.getSpans(0, caption.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("#summer", caption.subSequence(caption.getSpanStart(spans[0]), caption.getSpanEnd(spans[0])).toString());
        assertEquals("@anna", caption.subSequence(caption.getSpanStart(spans[1]), caption.getSpanEnd(spans[1])).toString());
    }

    @Test
    public void saveAndTheBarToggles() {
        select(R.id.save);
        assertEquals(activity.getString(R.string.image_saved),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        select(R.id.configureStatusBar);
        // configureStatusBar shows a fragment tagged configurationSB.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("configurationSB"));

        // The status bar starts on, so this turns it off: the bar view is removed and its
        // configure item is disabled.
        select(R.id.enableStatusBar);
        assertNull(screen().getStatusBar());
        assertFalse(menu().findItem(R.id.configureStatusBar).isEnabled());
        select(R.id.enableRecycle);
        // With both enableStatusBar and enableRecycle selected, the screen holds 2 children
        // instead of 4.
        assertEquals(2, screen().getChildCount());
    }

    @Test
    public void navIconStartsTheTutorialAndWatermarkOffersItsRemoval() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        // The tutorial tap adds a TapTargetView as the decor view's last child.
        activity.findViewById(R.id.tutorial).performClick();
        idle();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
        assertTrue(decor.getChildCount() > before);

        // Tapping the watermark opens a dialog.
        screen().getWatermarkView().performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
