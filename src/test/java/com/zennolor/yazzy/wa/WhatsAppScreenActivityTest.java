/*
 * Drives the WhatsApp-style screen activity under Robolectric the way a user would: it taps the
 * floating action menu, fills in the message dialogs, answers the gallery pick and the cropper,
 * long-presses rows and taps the options menu, then checks the list rows, toolbar and static
 * bitmaps. Static helpers reach the WhatsAppScreenController fragment placed in R.id.content and
 * its screen, and they build rows straight from the list adapter. Nearly every helper idles the
 * main looper after acting, so posted dialog, fragment and result work has run before the next
 * step looks at the views.
 */
package com.zennolor.yazzy.wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.wa.android.WhatsAppScreenActivity;
import com.zennolor.yazzy.activities.wa.android.WhatsAppScreenController;
import com.zennolor.yazzy.activities.wa.android.views.WhatsAppScreen;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppInputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppInputMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOtherMessageView;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOutputImageMessage;
import com.zennolor.yazzy.ui.screen.whatsapp.WhatsAppOutputMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppScreenActivityTest {

    private WhatsAppScreenActivity activity;

    @Before
    public void setUp() {
        // ScreenBitmaps keeps its bitmaps and bar flags in static fields that outlive each
        // activity, so an avatar or background picked in an earlier test would otherwise carry
        // into this one.
        ScreenBitmaps.clearBitmaps();
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.navigationBarEnabled = true;
        // setup() runs create, start and resume, so the toolbar, the FAB menu and the controller
        // fragment exist before any step of a test.
        activity = Robolectric.buildActivity(WhatsAppScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    // ---- helpers shared with the group test ----

    static WhatsAppScreen screen(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        // The fragment in R.id.content must be a WhatsAppScreenController; if something else or
        // nothing is there, this cast fails or throws a NullPointerException.
        return ((WhatsAppScreenController) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getScreen();
    }

    static ListView list(FragmentActivity activity) {
        return screen(activity).findViewById(R.id.messages);
    }

    static View row(FragmentActivity activity, int position) {
        ListView list = list(activity);
        // Passing null as convertView makes the adapter inflate a view from its current data, so a
        // row can be checked even though the ListView has never been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static void clickFab(FragmentActivity activity, int label) {
        FloatingActionMenu menu = activity.findViewById(R.id.menu_fab);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // The menu's own main button is also a FloatingActionButton but has no label text, so
            // the equals check never matches it.
            if (child instanceof FloatingActionButton && activity.getString(label).equals(((FloatingActionButton) child).getLabelText())) {
                child.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no FAB item " + activity.getString(label));
    }

    /** The message dialog shown under the tag, filled in; returns its view for more fields. */
    static AlertDialog dialog(FragmentActivity activity, String tag, String text) {
        ShadowLooper.idleMainLooper();
        // The dialog is found by its fragment tag: addMessages, editMessage or other. Idling first
        // lets the DialogFragment show, so getDialog is not null.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(text);
        return dialog;
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the gallery pick and the cropper that the app starts next, as the user would. */
    static void pickAndCrop(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        File file = new File(activity.getCacheDir(), "picked.png");
        // A real 40×30 PNG is written into the cache directory so that the cropper has a file it
        // can decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // Started intents are taken in order, so each call consumes exactly the pick and the crop
        // that one action started, and two image steps in one test stay apart.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The cropper activity really runs with the app's intent, and its own result code and
        // intent are fed back, so the app receives whatever the cropper produced.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Moves the dialog's date by the given days through its date picker. */
    static void setDate(AlertDialog dialog, int days) {
        dialog.findViewById(R.id.date_button).performClick();
        // This relies on the date button opening a DatePickerDialog that becomes the newest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends: with days = -1 on the first of a month, the
        // picker gets the last day of the previous month. MONTH is zero-based, as updateDate
        // expects.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps an item of the options menu. */
    static void menu(FragmentActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    static void contextItem(FragmentActivity activity, int id, int position) {
        RoboMenuItem item = new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The position is also passed as the row id, as a long-press on that row would
                // give, and row() builds the target view from the adapter.
                return new AdapterView.AdapterContextMenuInfo(row(activity, position), position, position);
            }
        };
        activity.onContextItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    // ---- the jobs ----

    @Test
    public void opensWithToolbarEmptyChatWatermarkBarsAndFab() {
        WhatsAppScreen screen = screen(activity);
        assertEquals("Yazzy", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.online), ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertNotNull(screen.getToolbar().getAvatarView().getDrawable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.callButton).getVisibility());
        assertEquals(0, list(activity).getAdapter().getCount());
        assertNotNull(screen.getWatermarkView());
        assertNotNull(screen.getStatusBar());
        FloatingActionMenu menu = activity.findViewById(R.id.menu_fab);
        int items = 0;
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null) items++;
        // Exactly five items carry labels; the unlabeled main button is left out of the count.
        assertEquals(5, items);
    }

    @Test
    public void addsTextImageAndOtherMessagesInTimeOrder() throws Exception {
        clickFab(activity, R.string.received_message);
        ok(dialog(activity, "addMessages", "Hello"));
        clickFab(activity, R.string.sent_message);
        AlertDialog sent = dialog(activity, "addMessages", "Hi there");
        ((RadioGroup) sent.findViewById(R.id.status)).check(R.id.status_delivered);
        ok(sent);
        clickFab(activity, R.string.received_image);
        pickAndCrop(activity);
        // A received image is saved with empty text; the sent image below gets a caption.
        ok(dialog(activity, "addMessages", ""));
        clickFab(activity, R.string.sent_image);
        pickAndCrop(activity);
        ok(dialog(activity, "addMessages", "caption"));
        // An "other" line dated a day earlier goes first.
        clickFab(activity, R.string.other);
        AlertDialog other = dialog(activity, "other", "Yesterday");
        setDate(other, -1);
        ok(other);

        // There are five rows in time order: the other line first, then the four messages in the
        // order they were added.
        assertEquals(5, list(activity).getAdapter().getCount());
        assertTrue(row(activity, 0) instanceof WhatsAppOtherMessageView);
        assertTrue(row(activity, 1) instanceof WhatsAppInputMessage);
        assertEquals("Hello", ((TextView) row(activity, 1).findViewById(R.id.text)).getText().toString());
        View sentRow = row(activity, 2);
        assertTrue(sentRow instanceof WhatsAppOutputMessage);
        // Choosing status_delivered shows the wa_ic_received tick, compared by the drawable's
        // resource id.
        assertEquals(R.drawable.wa_ic_received, shadowOf(((android.widget.ImageView) sentRow.findViewById(R.id.message_status)).getDrawable()).getCreatedFromResId());
        View receivedImage = row(activity, 3);
        assertTrue(receivedImage instanceof WhatsAppInputImageMessage);
        assertEquals(View.VISIBLE, receivedImage.findViewById(R.id.image).getVisibility());
        // A received image without a caption still shows both the image and the shade layout.
        assertEquals(View.VISIBLE, receivedImage.findViewById(R.id.shade_layout).getVisibility());
        assertTrue(row(activity, 4) instanceof WhatsAppOutputImageMessage);
        assertEquals(View.VISIBLE, row(activity, 4).findViewById(R.id.text).getVisibility());
    }

    @Test
    public void longPressEditsReceivedImageInItsDialogAndResortsItThenDeletes() throws Exception {
        clickFab(activity, R.string.received_image);
        pickAndCrop(activity);
        ok(dialog(activity, "addMessages", ""));
        clickFab(activity, R.string.sent_message);
        ok(dialog(activity, "addMessages", "Later"));

        // Row 0 is the received image, added before the sent text.
        contextItem(activity, R.id.edit, 0);
        AlertDialog edit = dialog(activity, "editMessage", "A caption");
        // A received message reopens in the received dialog, which has no tick state.
        assertEquals(View.GONE, edit.findViewById(R.id.status).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.image).getVisibility());
        // The image is moved one day ahead, so it now sorts after the Later message and the two
        // rows swap places.
        setDate(edit, 1);
        ok(edit);
        assertEquals(2, list(activity).getAdapter().getCount());
        assertTrue(row(activity, 0) instanceof WhatsAppOutputMessage);
        assertTrue(row(activity, 1) instanceof WhatsAppInputImageMessage);
        assertEquals("A caption", ((TextView) row(activity, 1).findViewById(R.id.text)).getText().toString());

        // Row 1 is now the edited image, so deleting it leaves only Later.
        contextItem(activity, R.id.delete, 1);
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("Later", ((TextView) row(activity, 0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void avatarTitleAndBackgroundAreEdited() throws Exception {
        WhatsAppScreen screen = screen(activity);
        screen.getToolbar().getAvatarView().performClick();
        pickAndCrop(activity);
        // The cropped avatar is stored in the static ScreenBitmaps.ThemeBitmaps, which setUp
        // clears for the next test.
        assertNotNull(ScreenBitmaps.ThemeBitmaps.avatar);

        screen.findViewById(R.id.titleStatusLayout).performClick();
        // The title dialog is a plain AlertDialog and not a fragment, so it is reached through
        // getLatestDialog. Its custom view holds a ViewGroup whose first two children are the
        // title field and the status field.
        AlertDialog titleDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) ((ViewGroup) titleDialog.findViewById(R.id.custom)).getChildAt(0);
        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText("Anna");
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("");
        titleDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // An empty status hides the status line instead of showing blank text.
        assertEquals(View.GONE, screen.findViewById(R.id.status).getVisibility());

        menu(activity, R.id.changeBackground);
        pickAndCrop(activity);
        assertNotNull(ScreenBitmaps.ThemeBitmaps.background);
        // The cropped background is applied to the wallpaper view as a BitmapDrawable.
        assertTrue(screen.findViewById(R.id.wa_wallpaper).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void baseMenuSavesClearsTogglesBarsAndShowsTutorialAndWatermarkOffer() {
        menu(activity, R.id.save);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy").listFiles();
        // The saved name must be whatsapp_, then eight digits, an underscore, four digits and
        // .jpg.
        assertTrue(saved[0].getName().matches("whatsapp_\\d{8}_\\d{4}\\.jpg"));

        clickFab(activity, R.string.received_message);
        ok(dialog(activity, "addMessages", "Hello"));
        menu(activity, R.id.clear);
        assertEquals(0, list(activity).getAdapter().getCount());
        // After clear the title is still the default Yazzy.
        assertEquals("Yazzy", ((TextView) screen(activity).findViewById(R.id.title)).getText().toString());

        menu(activity, R.id.enableStatusBar);
        // enableStatusBar toggles: the first tap removes the bar, and the second puts it back
        // before configureStatusBar opens the configurationSB fragment.
        assertNull(screen(activity).getStatusBar());
        menu(activity, R.id.enableStatusBar);
        menu(activity, R.id.configureStatusBar);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("configurationSB"));

        // The decor view's children are counted before the tap, so the TapTargetView is found as
        // the first child added after them.
        int overlays = ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
        activity.findViewById(R.id.tutorial).performClick();
        ShadowLooper.idleMainLooper();
        View last = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(overlays);
        assertTrue(last instanceof TapTargetView);

        screen(activity).getWatermarkView().performClick();
        // Tapping the watermark shows the remove-watermark info as a dialog's message.
        assertEquals(activity.getString(R.string.remove_watermark_info),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
