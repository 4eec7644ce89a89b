/*
 * These Robolectric tests cover the iPhone-style WhatsApp screen: adding text, other and image
 * messages from the floating buttons; editing and deleting through the context menu; changing the
 * wallpaper and avatar; toggling and configuring the status bar; saving; and the help tour.
 * Messages live in the activity's WhatsAppScreenViewModel, so the conversation survives the screen
 * rebuilds that the status-bar toggle causes. Images pass through a gallery pick and then the crop
 * activity, which pickAndCrop plays out by hand. setUp resets the static ScreenBitmaps state and
 * then builds a new activity for each test.
 */
package com.zennolor.yazzy.ios;

import static com.zennolor.yazzy.ios.IPhoneSMSScreenTest.clickMenu;
import static com.zennolor.yazzy.ios.IPhoneSMSScreenTest.contextItem;
import static com.zennolor.yazzy.ios.IPhoneSMSScreenTest.find;
import static com.zennolor.yazzy.ios.IPhoneSMSScreenTest.idle;
import static com.zennolor.yazzy.ios.IPhoneSMSScreenTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.common.WhatsAppScreenViewModel;
import com.zennolor.yazzy.activities.wa.ios.WhatsAppIOSScreen;
import com.zennolor.yazzy.activities.wa.ios.WhatsAppIphoneScreenActivity;
import com.zennolor.yazzy.model.whatsapp.WhatsAppConversation;
import com.zennolor.yazzy.model.whatsapp.WhatsAppMessage;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.IOSWhatsAppScreen;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSInputMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOtherMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.ios.whatsapp.WhatsAppIOSOutputMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppMessageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppIphoneScreenTest {

    /**
     * Built fresh in setUp, so every test starts with an empty view model.
     */
    private WhatsAppIphoneScreenActivity activity;

    @Before
    public void setUp() {
        // Both resets come before the activity is built, so it starts with the status bar on and
        // without wallpaper or avatar bitmaps left in ScreenBitmaps by an earlier test.
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.clearBitmaps();
        activity = Robolectric.buildActivity(WhatsAppIphoneScreenActivity.class).setup().get();
    }

    private IOSWhatsAppScreen screen() {
        return ((WhatsAppIOSScreen) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getScreenView();
    }

    private WhatsAppConversation<WhatsAppMessage> conversation() {
        // ViewModelProviders returns the same ViewModel instance for this activity on every call.
        // Messages added here are therefore the ones the screen shows, even after a rebuild.
        return ViewModelProviders.of(activity).get(WhatsAppScreenViewModel.class).conversation;
    }

    private View row(int position) {
        // With a null convertView the adapter builds a new row on each call, so row(i) reflects
        // the current model rather than a view kept by the list.
        ListView list = screen().findViewById(R.id.messages);
        return list.getAdapter().getView(position, null, list);
    }

    private String title() {
        return ((TextView) screen().getToolbar().findViewById(R.id.title)).getText().toString();
    }

    /** Answers the gallery with a small PNG, then runs the crop screen it asked for and hands its result back. */
    private void pickAndCrop() throws Exception {
        // A real 40 by 20 PNG is written to the cache folder, so the crop screen has an image file
        // it can open through the file Uri.
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // Pops the gallery intent that the preceding click or menu action started. Without such a
        // start, this returns null and the next line fails.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Delivers RESULT_OK with the PNG's Uri to the activity. The activity is then expected to
        // start the crop screen, which the next line pops.
        shadow.receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Only create() runs on the crop activity. The result code and result intent it holds at
        // that point are what is handed back to the screen activity.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private void addFromFab(int fab, String text) {
        activity.findViewById(fab).performClick();
        idle();
        // No tag is used here. The last fragment in the manager's list is taken to be the dialog
        // the fab just showed.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) dialog.getDialog().findViewById(R.id.message)).setText(text);
        ok(dialog.getDialog());
    }

    /**
     * Gives 10:mm on 1 March 2020, so a higher minute sorts later on the same day.
     */
    private static Calendar minute(int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.MARCH, 1, 10, minute);
        return c;
    }

    @Test
    public void opensWithStatusBarToolbarWallpaperWatermarkAndFiveActions() {
        assertNotNull(screen().getStatusBar());
        assertEquals("Yazzy", title());
        assertEquals(activity.getString(R.string.online), screen().getToolbar().getStatus());
        assertNotNull(screen().findViewById(R.id.wa_wallpaper).getBackground());
        assertEquals(View.VISIBLE, screen().getWatermarkView().getVisibility());
        // Each of the five fab actions must be present in the activity's layout.
        for (int id : new int[]{R.id.fab_import_photo, R.id.fab_translate_photo, R.id.fab_received_image, R.id.fab_sent_image, R.id.fab_other})
            assertNotNull(activity.findViewById(id));
    }

    @Test
    public void textMessagesAndAnOtherLineShowAsIOSBubbles() {
        // The import fab is expected to add a received bubble, the translate fab a sent one and
        // the other fab a plain line. The rows keep the order in which they were added.
        addFromFab(R.id.fab_import_photo, "hello");
        addFromFab(R.id.fab_translate_photo, "hi back");
        addFromFab(R.id.fab_other, "Today");

        assertEquals(3, ((ListView) screen().findViewById(R.id.messages)).getCount());
        assertTrue(row(0) instanceof WhatsAppIOSInputMessageView);
        assertTrue(row(1) instanceof WhatsAppIOSOutputMessageView);
        assertTrue(row(2) instanceof WhatsAppIOSOtherMessageView);
        assertEquals("Today", ((TextView) row(2).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void pickedImagesAreCroppedAndAddedOnTheirSideInTimeOrder() throws Exception {
        // Dated 10:00, this message is earlier than the images added now, so it must stay at index
        // 0 as the same object.
        WhatsAppMessage old = new WhatsAppMessage(new SpannedString("old"), minute(0));
        conversation().addMessage(old);

        // Each image fab starts the gallery pick. After the crop, a dialog appears, and confirming
        // it adds the image message.
        activity.findViewById(R.id.fab_received_image).performClick();
        pickAndCrop();
        ok(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.fab_sent_image).performClick();
        pickAndCrop();
        ok(ShadowDialog.getLatestDialog());

        assertEquals(3, conversation().getMessageCount());
        assertSame(old, conversation().getMessage(0));
        // The received image is stored as read and keeps its bitmap. The sent image's row shows
        // its image view.
        assertTrue(conversation().getMessage(1).isRead());
        assertNotNull(conversation().getMessage(1).getImage());
        assertTrue(row(1) instanceof WhatsAppIOSInputImageMessageView);
        assertTrue(row(2) instanceof WhatsAppIOSOutputImageMessageView);
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void boundAgainABubblePlacesItsDateRowAnewAndAnImageMovesItOnce() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Appends "wide " (five characters) until the length reaches 420, which takes 84 appends,
        // giving a text long enough to change where the date row sits.
        StringBuilder wide = new StringBuilder();
        while (wide.length() < 420) wide.append("wide ");
        // Each bubble is attached to the content view so that idling lays it out. After the long
        // text it is bound to "ok", and the date row must return to the right of the text with no
        // BELOW rule left from the long text.
        for (WhatsAppMessageView bubble : new WhatsAppMessageView[]{new WhatsAppIOSInputMessageView(activity), new WhatsAppIOSOutputMessageView(activity)}) {
            content.addView(bubble);
            bubble.setMessage(new WhatsAppMessage(new SpannedString(wide), minute(1)));
            idle();
            bubble.setMessage(new WhatsAppMessage(new SpannedString("ok"), minute(2)));
            idle();
            RelativeLayout.LayoutParams row = (RelativeLayout.LayoutParams) bubble.findViewById(R.id.linearLayout).getLayoutParams();
            assertEquals(R.id.text, row.getRule(RelativeLayout.RIGHT_OF));
            assertEquals(0, row.getRule(RelativeLayout.BELOW));
        }
        // The image view is bound twice to the same picture. The bottom margin after the second
        // bind must equal the one after the first, so the image shift is applied once and does not
        // add up.
        WhatsAppIOSOutputImageMessageView image = new WhatsAppIOSOutputImageMessageView(activity);
        WhatsAppMessage picture = new WhatsAppMessage(new SpannedString(""), minute(3));
        picture.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        image.setMessage(picture);
        ViewGroup.MarginLayoutParams row = (ViewGroup.MarginLayoutParams) image.findViewById(R.id.linearLayout).getLayoutParams();
        int moved = row.bottomMargin;
        image.setMessage(picture);
        assertEquals(moved, row.bottomMargin);
    }

    @Test
    public void longPressEditsAndDeletesAMessage() {
        WhatsAppMessage received = new WhatsAppMessage(new SpannedString("hi"), minute(1));
        received.setRead(true);
        conversation().addMessage(received);

        // The context_share item on row 0 is expected to open the edit dialog prefilled with "hi".
        // The latest dialog is taken as that editor.
        contextItem(activity, R.id.context_share, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.message);
        assertEquals("hi", text.getText().toString());
        text.setText("edited");
        ok(dialog);
        assertEquals("edited", ((TextView) row(0).findViewById(R.id.text)).getText().toString());

        contextItem(activity, R.id.context_delete, 0);
        assertEquals(0, conversation().getMessageCount());
    }

    @Test
    public void changeBackgroundAndAvatarThenClearResetsTheChat() throws Exception {
        // The change-background item starts the gallery. After the crop, the wallpaper must be a
        // BitmapDrawable.
        clickMenu(activity, R.id.changeBackground);
        pickAndCrop();
        assertTrue(screen().findViewById(R.id.wa_wallpaper).getBackground() instanceof BitmapDrawable);
        screen().getToolbar().getAvatarView().performClick();
        pickAndCrop();
        // The cropped avatar is kept in the static ScreenBitmaps.ThemeBitmaps. The following
        // toggle rebuild must reuse the very same wallpaper and avatar bitmaps.
        assertNotNull(ScreenBitmaps.ThemeBitmaps.avatar);
        Bitmap avatar = ((BitmapDrawable) screen().getToolbar().getAvatarView().getDrawable()).getBitmap();
        Bitmap wallpaper = ((BitmapDrawable) screen().findViewById(R.id.wa_wallpaper).getBackground()).getBitmap();
        clickMenu(activity, R.id.enableStatusBar);
        assertSame(avatar, ((BitmapDrawable) screen().getToolbar().getAvatarView().getDrawable()).getBitmap());
        assertSame(wallpaper, ((BitmapDrawable) screen().findViewById(R.id.wa_wallpaper).getBackground()).getBitmap());
        conversation().addMessage(new WhatsAppMessage(new SpannedString("x"), minute(1)));
        conversation().setTitle("Bob");

        // Clear must empty the messages, restore the "Yazzy" title, drop the bitmap wallpaper and
        // null the stored avatar.
        clickMenu(activity, R.id.clear);
        assertEquals(0, ((ListView) screen().findViewById(R.id.messages)).getCount());
        assertEquals("Yazzy", title());
        assertFalse(screen().findViewById(R.id.wa_wallpaper).getBackground() instanceof BitmapDrawable);
        assertNull(ScreenBitmaps.ThemeBitmaps.avatar);
    }

    @Test
    public void statusBarToggleRebuildsTheScreenAndTheDialogConfiguresIt() {
        // The title is set on the view model's conversation, so it must survive the rebuild that
        // removes the status bar.
        conversation().setTitle("Kept");
        clickMenu(activity, R.id.enableStatusBar);
        assertNull(screen().getStatusBar());
        assertEquals("Kept", title());
        clickMenu(activity, R.id.enableStatusBar);
        assertNotNull(screen().getStatusBar());

        // In the configuration dialog, second_input sets the operator name shown in the rebuilt
        // status bar.
        clickMenu(activity, R.id.configureStatusBar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.second_input)).getEditText().setText("Carrier Y");
        ok(dialog);
        assertEquals("Carrier Y", ((TextView) screen().getStatusBar().findViewById(R.id.operatorName)).getText().toString());
    }

    @Test
    public void saveWritesTheJpegAndShowsTheSnackbar() {
        // The save item must show the image_saved snackbar and write a non-empty file whose name
        // starts with whatsapp_ios_ into Pictures/Yazzy.
        clickMenu(activity, R.id.save);
        assertEquals(activity.getString(R.string.image_saved), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Yazzy").listFiles();
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("whatsapp_ios_") && saved[0].length() > 0);
    }

    @Test
    public void helpButtonStartsTheTourAndTheWatermarkOffersItsRemoval() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Clears any hint already shown, so the assertion after the click proves that button_back
        // started the tour.
        for (TapTargetView hint; (hint = find(decor, TapTargetView.class)) != null; )
            ((ViewGroup) hint.getParent()).removeView(hint);
        activity.findViewById(R.id.button_back).performClick();
        idle();
        assertNotNull(find(decor, TapTargetView.class));

        View watermark = screen().getWatermarkView();
        watermark.performClick();
        ok(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, watermark.getVisibility());
    }
}
