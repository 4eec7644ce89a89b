package com.zennolor.yazzy.activities.fbmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannedString;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.conversazioni.Message;
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FBMessengerActivityTest {

    private ActivityController<FBMessengerActivity> controller;
    private FBMessengerActivity activity;
    private FBMessengerViewModel viewModel;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FBMessengerActivity.class).setup();
        activity = controller.get();
        viewModel = ViewModelProviders.of(activity).get(FBMessengerViewModel.class);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        settle();
    }

    /** The bitmap that the image tab shows, with its drawing described by Robolectric. */
    private Bitmap shownImage() {
        ImageView image = activity.findViewById(R.id.screenshot_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private String described(Bitmap bitmap) {
        return shadowOf(bitmap).getDescription();
    }

    private void fillDialog(String tag, String text, int button) {
        settle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        if (text != null)
            ((EditText) dialog.findViewById(R.id.message)).setText(text);
        dialog.getButton(button).performClick();
        settle();
    }

    private ViewGroup rows() {
        return activity.findViewById(R.id.fb_messages);
    }

    private String rowText(int index) {
        return ((TextView) rows().getChildAt(index).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void opensWithFourTabsAndTheImageTabShowsTheChat() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("CONTACT", tabs.getTabAt(0).getText().toString());
        assertEquals("IMAGE", tabs.getTabAt(3).getText().toString());

        selectTab(3);
        Bitmap image = shownImage();
        assertEquals(720, image.getWidth());
        assertEquals(1134, image.getHeight());
        String drawn = described(image);
        assertTrue(drawn.contains("fb_messenger_offline"));
        assertTrue(drawn.contains("drawable/watermark"));
    }

    @Test
    public void messagesAreAddedEditedAndDeletedThroughTheDialogAndTheImageFollows() {
        selectTab(1);
        activity.findViewById(R.id.fb_add_received).performClick();
        fillDialog("addMessage", "Hi there", AlertDialog.BUTTON_POSITIVE);
        activity.findViewById(R.id.fb_add_sent).performClick();
        fillDialog("addMessage", "Bye", AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows().getChildCount());
        assertEquals("Bye", rowText(1));
        String drawn = described(activity.captureContent());
        // the tails of a received (left, x 105) and a sent (right, x 697) bubble
        assertTrue(drawn.contains("Point(105.0"));
        assertTrue(drawn.contains("Point(697.0"));

        rows().getChildAt(0).performClick();
        fillDialog("editMessage", "Hello", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hello", rowText(0));
        assertEquals("Hello", viewModel.conversazione.get(0).getText().toString());

        rows().getChildAt(1).performClick();
        fillDialog("editMessage", null, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows().getChildCount());
        assertFalse(described(activity.captureContent()).contains("Point(697.0"));

        // a new message whose dialog is deleted or cancelled is not added
        activity.findViewById(R.id.fb_add_sent).performClick();
        fillDialog("addMessage", "x", AlertDialog.BUTTON_NEGATIVE);
        activity.findViewById(R.id.fb_add_sent).performClick();
        fillDialog("addMessage", "x", AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, viewModel.conversazione.size());
    }

    @Test
    public void contactNameAvatarOnlineAndLastSeenChangeTheImage() throws Exception {
        viewModel.conversazione.add(new MessaggioAndroid(new SpannedString("Hi"), "", Message.Platform.FACEBOOK_MESSENGER, false));
        ((EditText) activity.findViewById(R.id.fb_name)).setText("Anna");
        ((EditText) activity.findViewById(R.id.fb_last_seen)).setText("Active now");
        activity.findViewById(R.id.fb_online).performClick();
        assertEquals("Anna", viewModel.nome);
        assertEquals("Active now", viewModel.ultimoAccesso);
        assertFalse(described(activity.captureContent()).contains("fb_messenger_offline"));

        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.fb_avatar).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();

        assertTrue(viewModel.fileImmagineProfilo.exists());
        assertTrue(described(activity.captureContent()).contains(viewModel.fileImmagineProfilo.getPath()));
    }

    @Test
    public void statusBarTabChangesTheImageWhichIsSavedAndShared() {
        selectTab(2);
        activity.settingsFragment.findPreference("abilita_barrastato").performClick();
        settle();
        Bitmap image = shownImage();
        assertEquals(1184, image.getHeight());
        String drawn = described(image);
        assertTrue(drawn.contains("fb_messenger_battery"));
        assertTrue(drawn.contains("fb_messenger_signal_3"));
        assertTrue(drawn.contains("fb_messenger_wifi_3"));

        selectTab(3);
        shadowOf(activity).clickMenuItem(R.id.save);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("FB_"));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void navigationBarAddsItsHeightWithAndWithoutStatusBar() {
        activity.findViewById(R.id.fb_navigation_bar).performClick();
        assertEquals(1230, activity.captureContent().getHeight());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("abilita_barrastato", true).commit();
        assertEquals(1280, activity.captureContent().getHeight());
    }

    @Test
    public void afterRecreationTheLastSeenStaysAndTheListFollowsEdits() {
        viewModel.conversazione.add(new MessaggioAndroid(new SpannedString("Hi"), "", Message.Platform.FACEBOOK_MESSENGER, true));
        ((EditText) activity.findViewById(R.id.fb_last_seen)).setText("Active 1h ago");
        selectTab(3);
        controller.recreate();
        activity = controller.get();
        assertEquals("Active 1h ago", ViewModelProviders.of(activity).get(FBMessengerViewModel.class).ultimoAccesso);

        selectTab(1);
        rows().getChildAt(0).performClick();
        fillDialog("editMessage", "Hello", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hello", rowText(0));
    }
}
