/*
 * Runs one set of Robolectric checks against two activities, TGScreenActivity and
 * TGGroupsScreenActivity, one run per parameter row. Each row carries that screen's own ids for
 * the wallpaper menu item and the sent-status control. The static helpers drive the activity the
 * way a user would: they click FAB actions or toolbar items, find dialog fragments by tag, fill
 * their fields and press the positive button. After each step they drain the main looper so posted
 * work is done before the asserts. Image steps answer the gallery request with a real PNG, then
 * run a real CropImageActivity and feed its result back. ScreenBitmaps holds static flags and
 * bitmaps shared across tests, so restore resets them after each test.
 */
package com.zennolor.yazzy.tg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tg.android.TGScreenActivity;
import com.zennolor.yazzy.activities.tg.android.views.TGScreen;
import com.zennolor.yazzy.activities.tg.groups.TGGroupsScreenActivity;
import com.zennolor.yazzy.model.tg.TGMessage;
import com.zennolor.yazzy.support.TutorialPrefs;
import com.zennolor.yazzy.ui.screen.NavigationBar;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.tg.TGInputMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputImageMessageView;
import com.zennolor.yazzy.ui.screen.tg.TGOutputMessageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs the Telegram chat screen and the Telegram group screen share, driven through the FAB,
 * the menus, the dialogs and the pickers.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TGScreenActivityTest {

    /**
     * Each row holds the name shown in the test label, the activity class, the menu id that starts
     * the wallpaper pick and the view id that selects the sent status. The two screens use
     * different ids for the last two, so tests read them from the fields instead of naming them.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[]{TGScreenActivity.class.getSimpleName(), TGScreenActivity.class, R.id.menu_photo_gallery, R.id.sentMessageStatus},
                new Object[]{TGGroupsScreenActivity.class.getSimpleName(), TGGroupsScreenActivity.class, R.id.pick_background, R.id.message_status_rb_sent});
    }

    private final Class<? extends FragmentActivity> type;
    /**
     * Passed to menu() to start the background pick on this screen.
     */
    private final int backgroundItem;
    /**
     * Clicked inside the add-message dialog to choose the sent delivery status.
     */
    private final int sentStatus;

    /**
     * The name argument feeds the runner's "{0}" label only and is not stored.
     */
    public TGScreenActivityTest(String name, Class<? extends FragmentActivity> type, int backgroundItem, int sentStatus) {
        this.type = type;
        this.backgroundItem = backgroundItem;
        this.sentStatus = sentStatus;
    }

    /**
     * setup() takes the activity through create, start and resume. The looper is then drained so
     * anything posted during startup has run before a test reads the views.
     */
    static FragmentActivity open(Class<? extends FragmentActivity> type) {
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first walk that collects the view itself and every descendant that is an instance of
     * type. Parents come before their children, and children come in index order. A plain View
     * with no children yields at most itself.
     */
    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /**
     * Takes the first TGScreen under the content view. The rotation test counts the whole list
     * from all() to check that only one exists.
     */
    static TGScreen screen(Activity activity) {
        return all(activity.findViewById(R.id.content), TGScreen.class).get(0);
    }

    static ListView list(Activity activity) {
        return screen(activity).getMainScreen().messagesView;
    }

    /**
     * Reads the model item straight from the adapter, so position 0 is the first item in the
     * adapter's order. The tests expect that order to be by date.
     */
    static TGMessage message(Activity activity, int position) {
        return (TGMessage) list(activity).getAdapter().getItem(position);
    }

    /**
     * Asks the adapter for a fresh row with no recycled view. The class of the returned view
     * therefore shows which row type the adapter picks for that position, whether or not the
     * ListView has laid it out.
     */
    static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the FAB action with this label. */
    static void fab(Activity activity, int label) {
        // Clicks every labelled button whose label equals the string resource. If no label
        // matches, nothing is clicked, and the following dialog() call finds no fragment.
        for (FloatingActionButton button : all(activity.findViewById(R.id.menu_fab), FloatingActionButton.class))
            if (activity.getString(label).equals(button.getLabelText())) button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the toolbar item as if it were tapped, without opening the overflow menu, then lets the
     * result settle on the looper.
     */
    static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    static Dialog dialog(FragmentActivity activity, String tag) {
        // DialogFragment.show() commits its transaction asynchronously. Without executing pending
        // transactions first, findFragmentByTag can return null right after the click.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // Returns the fragment's Dialog rather than the fragment, so callers can reach its views
        // and buttons. The fragment is looked up again by tag where a test needs it as a date
        // listener.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static EditText field(Dialog dialog, int id) {
        // Dialog inputs are wrapped in TextInputLayouts: the id names the layout, and the EditText
        // is taken from inside it. The error text also sits on the layout, which is why the
        // date-order test reads getError() from it.
        return ((TextInputLayout) dialog.findViewById(id)).getEditText();
    }

    static void ok(Dialog dialog) {
        // android.R.id.button1 is the positive button of an AlertDialog. Draining the looper lets
        // the click's dismiss and the list update land before the helper returns.
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds one sent message with the dialog's default date and status, for tests where only the
     * text matters.
     */
    static void addSent(FragmentActivity activity, String text) {
        fab(activity, R.string.sent_message);
        Dialog dialog = dialog(activity, "addMessages");
        field(dialog, R.id.message).setText(text);
        ok(dialog);
    }

    /** Answers the gallery picker with a small PNG and returns the crop it starts. */
    static ShadowActivity.IntentForResult pick(Activity activity) throws Exception {
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 40 by 30 PNG first, so the Uri handed back points at a real file that can
            // be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // Takes the gallery request off the shadow's queue. A click must already have started it
        // before pick() is called, or there is no intent to answer.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // receiveResult matches the request by its intent and calls onActivityResult with
        // RESULT_OK and the file Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowLooper.idleMainLooper();
        // The next started activity is the crop request the screen launches in answer to the
        // picked image.
        return shadow.getNextStartedActivityForResult();
    }

    /** Answers the gallery picker with a small PNG and then runs the crop it starts. */
    static void pickAndCrop(Activity activity) throws Exception {
        Intent crop = pick(activity).intent;
        // Builds and runs CropImageActivity on the crop intent, so the screen gets the cropper's
        // own result code and data rather than made-up ones.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
        shadowOf(activity).receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Like pickAndCrop, but the activity is re-created, as by a rotation, before the crop returns. */
    static FragmentActivity pickRecreateAndCrop(ActivityController<? extends FragmentActivity> controller) throws Exception {
        // The crop request is captured before recreate(), because the new instance never started
        // it.
        ShadowActivity.IntentForResult crop = pick(controller.get());
        // recreate() destroys and rebuilds the activity the way a configuration change does, and
        // get() now returns the new instance.
        FragmentActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        // receiveResult looks requests up among those this instance started, which the recreated
        // instance did not. So the saved request code is passed to callOnActivityResult directly.
        shadowOf(activity).callOnActivityResult(crop.requestCode, cropper.getResultCode(), cropper.getResultIntent());
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void restore() {
        // These static flags and bitmaps outlive each activity. Tests that toggle bars or pick
        // images would otherwise leak their state into the next test.
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.navigationBarEnabled = true;
        ScreenBitmaps.clearBitmaps();
    }

    @Test
    public void opensWithBarsToolbarEmptyChatAndFabActions() {
        FragmentActivity activity = open(type);
        TGScreen screen = screen(activity);
        assertNotNull(screen.getStatusBar());
        assertEquals("Yazzy", ((TextView) screen.getToolbar().findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.online), screen.getToolbar().getStatus());
        assertNotNull(screen.getToolbar().getAvatarView().getDrawable());
        assertEquals(0, list(activity).getCount());
        assertEquals(View.VISIBLE, screen.getWatermarkView().getVisibility());
        // The navigation bar must be the last child of the screen.
        assertTrue(screen.getChildAt(screen.getChildCount() - 1) instanceof NavigationBar);
        int actions = 0;
        // Buttons with no label text are skipped, and the screen must offer exactly four labelled
        // actions.
        for (FloatingActionButton button : all(activity.findViewById(R.id.menu_fab), FloatingActionButton.class))
            if (button.getLabelText() != null) actions++;
        assertEquals(4, actions);
    }

    @Test
    public void addsSentMessagesWithStatusInDateOrder() {
        FragmentActivity activity = open(type);
        // "Later" goes in first, with the default date and the default status.
        addSent(activity, "Later");
        fab(activity, R.string.sent_message);
        Dialog dialog = dialog(activity, "addMessages");
        // Pressing OK with an empty text must leave the dialog in place and set the
        // write_a_message error, not add a message. That is why the same dialog is filled and
        // confirmed again below.
        ok(dialog);
        assertEquals(activity.getString(R.string.write_a_message),
                ((TextInputLayout) dialog.findViewById(R.id.message)).getError().toString());
        field(dialog, R.id.message).setText("Earlier");
        // Picks the sent status for the second message, so it can be told apart from "Later",
        // which keeps the default status read below.
        dialog.findViewById(sentStatus).performClick();
        ((DatePickerDialog.OnDateSetListener) activity.getSupportFragmentManager().findFragmentByTag("addMessages"))
                .onDateSet(null, 2020, 0, 1);
        // The fragment tagged addMessages is itself the date listener. Setting 1 January 2020
        // (month 0) dates "Earlier" before "Later", so it must land at position 0 even though it
        // was added second.
        ok(dialog);
        assertEquals("Earlier", message(activity, 0).getText().toString());
        assertEquals(TGMessage.DeliveryStatus.SENT, message(activity, 0).getDeliveryStatus());
        assertEquals(TGMessage.DeliveryStatus.READ, message(activity, 1).getDeliveryStatus());
        // Row 1 now holds "Later", a sent message, so the adapter must give it the outgoing row
        // view.
        assertTrue(row(activity, 1) instanceof TGOutputMessageView);
    }

    @Test
    public void addsAReceivedMessageOnTheLeft() {
        FragmentActivity activity = open(type);
        fab(activity, R.string.received_message);
        Dialog dialog = dialog(activity, "addMessages");
        field(dialog, R.id.message).setText("Hi");
        // Only the group screen's dialog has a sender name field, so it is filled only for that
        // screen.
        if (type == TGGroupsScreenActivity.class) field(dialog, R.id.username_text_edit).setText("Ann");
        ok(dialog);
        assertTrue(message(activity, 0).isReceived());
        assertTrue(row(activity, 0) instanceof TGInputMessageView);
    }

    @Test
    public void addsASentImageMessageThroughPickerAndCrop() throws Exception {
        FragmentActivity activity = open(type);
        fab(activity, R.string.sent_image);
        // The sent-image action starts the gallery pick. Once the crop returns, the add dialog
        // must show the picked image.
        pickAndCrop(activity);
        Dialog dialog = dialog(activity, "addMessages");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image).getVisibility());
        ok(dialog);
        View row = row(activity, 0);
        assertTrue(row instanceof TGOutputImageMessageView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        // An image message with no typed text hides the text view in its row.
        assertEquals(View.GONE, row.findViewById(R.id.text).getVisibility());
    }

    @Test
    public void aRotationWhilePickingKeepsOneScreenThePickedKindAndThePictures() throws Exception {
        // Keeps the controller rather than only the activity, so the test can recreate the
        // activity while a pick is in progress.
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type).setup();
        ShadowLooper.idleMainLooper();
        fab(controller.get(), R.string.received_image);
        FragmentActivity activity = pickRecreateAndCrop(controller);
        // Recreation must not stack a second TGScreen under the content view.
        assertEquals(1, all(activity.findViewById(R.id.content), TGScreen.class).size());
        Dialog dialog = dialog(activity, "addMessages");
        if (type == TGGroupsScreenActivity.class) field(dialog, R.id.username_text_edit).setText("Ann");
        ok(dialog);
        // The kind chosen before recreation, a received image, must still apply to the message
        // confirmed afterwards.
        assertTrue(message(activity, 0).isReceived());

        // A second pick, this time for the wallpaper, again across a recreate. The result must go
        // to the background and leave the avatar unset.
        menu(activity, backgroundItem);
        activity = pickRecreateAndCrop(controller);
        assertNull(ScreenBitmaps.ThemeBitmaps.avatar);
        Bitmap background = ScreenBitmaps.ThemeBitmaps.background;
        // A further recreate must show the very same Bitmap object from ScreenBitmaps and keep the
        // one message.
        activity = controller.recreate().get();
        assertSame(background, ((BitmapDrawable) screen(activity).getMainScreen()
                .findViewById(R.id.tg_background).getBackground()).getBitmap());
        assertEquals(1, list(activity).getCount());
    }

    @Test
    public void longPressEditsAndResortsOrDeletesAMessage() {
        FragmentActivity activity = open(type);
        addSent(activity, "one");
        addSent(activity, "two");
        ListView list = list(activity);
        // Long-pressing the second visible row opens a list dialog, and item 0 opens the
        // editMessage dialog filled with that message's text, "two".
        list.getChildAt(1).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Dialog edit = dialog(activity, "editMessage");
        assertEquals("two", field(edit, R.id.message).getText().toString());
        field(edit, R.id.message).setText("two, earlier");
        ((DatePickerDialog.OnDateSetListener) activity.getSupportFragmentManager().findFragmentByTag("editMessage"))
                .onDateSet(null, 2020, 0, 1);
        // Dating the edit 1 January 2020 puts it ahead of "one", so saving re-sorts it to position
        // 0.
        ok(edit);
        assertEquals("two, earlier", message(activity, 0).getText().toString());

        // Item 1 of the long-press list deletes the pressed row. Child 0 is now "two, earlier", so
        // only "one" remains.
        list.getChildAt(0).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, list.getCount());
        assertEquals("one", message(activity, 0).getText().toString());
    }

    @Test
    public void avatarPickAndTitleDialogChangeTheToolbar() throws Exception {
        FragmentActivity activity = open(type);
        TGScreen screen = screen(activity);
        // Tapping the avatar starts the gallery pick. The cropped result must be stored in
        // ScreenBitmaps and shown in the toolbar as that same Bitmap object.
        screen.getToolbar().getAvatarView().performClick();
        pickAndCrop(activity);
        assertNotNull(ScreenBitmaps.ThemeBitmaps.avatar);
        assertSame(ScreenBitmaps.ThemeBitmaps.avatar,
                ((BitmapDrawable) screen.getToolbar().getAvatarView().getDrawable()).getBitmap());

        screen.getToolbar().findViewById(R.id.title_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title dialog's EditTexts are taken in view-tree order: the first sets the title and
        // the second sets the status line.
        List<EditText> fields = all(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("Team");
        fields.get(1).setText("3 members");
        ok(dialog);
        assertEquals("Team", ((TextView) screen.getToolbar().findViewById(R.id.title)).getText().toString());
        assertEquals("3 members", screen.getToolbar().getStatus());
    }

    @Test
    public void backgroundMenuItemSetsThePickedWallpaper() throws Exception {
        FragmentActivity activity = open(type);
        menu(activity, backgroundItem);
        pickAndCrop(activity);
        assertNotNull(ScreenBitmaps.ThemeBitmaps.background);
        // The wallpaper is the BitmapDrawable background of tg_background and must hold the same
        // Bitmap as ScreenBitmaps.
        assertSame(ScreenBitmaps.ThemeBitmaps.background, ((BitmapDrawable) screen(activity)
                .getMainScreen().findViewById(R.id.tg_background).getBackground()).getBitmap());
    }

    @Test
    public void saveWritesAJpegAndShowsTheSnackbarOrExplainsARefusal() {
        FragmentActivity activity = open(type);
        menu(activity, R.id.save);
        // The screenshot goes to Pictures/Yazzy. Its name must be tg_, eight digits, an
        // underscore, four digits and .jpg, and the file must not be empty.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy").listFiles();
        assertTrue(saved[0].getName().matches("tg_\\d{8}_\\d{4}\\.jpg") && saved[0].length() > 0);
        // Exactly one snackbar must appear in the coordinator layout after the save.
        assertEquals(1, all(activity.findViewById(R.id.coordinator_layout), Snackbar.SnackbarLayout.class).size());

        // Hands the activity a denied permission result for request code 213, after which a dialog
        // must be showing.
        activity.onRequestPermissionsResult(213, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearTogglesAndStatusBarDialogRebuildTheScreen() {
        FragmentActivity activity = open(type);
        addSent(activity, "kept");
        // enableStatusBar and enableRecycle act as toggles. Each press rebuilds the screen without
        // the bar, and the message added earlier must survive both rebuilds.
        menu(activity, R.id.enableStatusBar);
        assertNull(screen(activity).getStatusBar());
        menu(activity, R.id.enableRecycle);
        assertTrue(all(screen(activity), NavigationBar.class).isEmpty());
        assertEquals(1, list(activity).getCount());

        // Turns the status bar back on before configuring it, since the configured time is read
        // from the bar itself.
        menu(activity, R.id.enableStatusBar);
        menu(activity, R.id.configureStatusBar);
        Dialog dialog = dialog(activity, "configurationSB");
        // The value typed into the configurationSB dialog becomes the status bar's time.
        field(dialog, R.id.value).setText("09:41");
        ok(dialog);
        assertEquals("09:41", screen(activity).getStatusBar().getStatusBarConfig().getTime());

        // Clear empties the chat and puts the title back to its default.
        menu(activity, R.id.clear);
        assertEquals(0, list(activity).getCount());
        assertEquals("Yazzy", ((TextView) screen(activity).getToolbar().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tutorialRunsFromItsIconAndWatermarkOpensItsDialog() {
        // Marks the tutorial as shown first, so opening the activity does not start it and the
        // first assert sees no TapTargetView.
        TutorialPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).markTutorialShown();
        FragmentActivity activity = open(type);
        View decor = activity.getWindow().getDecorView();
        assertTrue(all(decor, TapTargetView.class).isEmpty());
        // The tutorial icon adds one tap-target overlay to the decor view once the looper runs.
        activity.findViewById(R.id.tutorial).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, all(decor, TapTargetView.class).size());

        // Tapping the watermark opens a dialog. Confirming it makes the watermark INVISIBLE, so it
        // still keeps its space in the layout.
        screen(activity).getWatermarkView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ok(dialog);
        assertEquals(View.INVISIBLE, screen(activity).getWatermarkView().getVisibility());
    }
}
