/*
 * These Robolectric tests drive the iPhone SMS screen activity the way a user would, through its
 * floating buttons, toolbar menu, context menu and dialogs, and then check the conversation, the
 * list rows, the status bar and the saved files. The conversation and the status-bar flag are
 * static, so setUp resets both before each test. Any test that seeds messages must do so before
 * open() builds the activity. The static helpers idle, find, clickMenu, contextItem and ok are
 * also used by the WhatsApp test in this package. Each action ends by idling the main looper, so
 * posted work and dialog transitions finish before the assertions read the views.
 */
package com.zennolor.yazzy.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.textfield.TextInputLayout;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.ios_sms.iPhoneSMSScreenActivity;
import com.zennolor.yazzy.model.Conversation;
import com.zennolor.yazzy.model.Message;
import com.zennolor.yazzy.ui.screen.MessageEditDialog;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.ios.sms.IOSSMSFragment;
import com.zennolor.yazzy.ui.screen.ios.sms.IOSSMSScreen;
import com.zennolor.yazzy.ui.screen.ios.sms.SMSIOSInputMessageView;
import com.zennolor.yazzy.ui.screen.ios.sms.SMSIOSOutputMessageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class IPhoneSMSScreenTest {

    /**
     * Assigned only by open(), so screen() and every helper that takes the activity need open() to
     * have run first.
     */
    private iPhoneSMSScreenActivity activity;

    @Before
    public void setUp() {
        // The static conversation outlives activity instances, so each test gets a fresh empty one
        // and earlier messages don't leak in. Tests that need seeded messages insert them here,
        // before open().
        iPhoneSMSScreenActivity.conversation = new Conversation<>();
        // One test flips this static flag through the toggle menu, so it is reset here so that
        // every test starts with the status bar shown.
        ScreenBitmaps.statusBarEnabled = true;
    }

    private void open() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // fragment in R.id.content already exists when screen() is called.
        activity = Robolectric.buildActivity(iPhoneSMSScreenActivity.class).setup().get();
    }

    private IOSSMSScreen screen() {
        // After a menu action rebuilds the screen, this returns the new view. For that reason
        // tests call screen() again instead of keeping an old reference.
        return ((IOSSMSFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getScreenView();
    }

    /**
     * Gives 10:00 on the given day of March 2020, so day(1) sorts before day(12). The seconds and
     * milliseconds keep their current values, because set with five fields leaves them untouched.
     */
    private static Calendar day(int day) {
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.MARCH, day, 10, 0);
        return c;
    }

    static void idle() {
        // Runs every main-looper task due within one second of virtual time, which covers delayed
        // posts and short animations that a plain idle() would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches depth first and returns root itself when it matches, otherwise the first match in
     * child order, or null when nothing matches. It lets tests reach views that have no known id,
     * such as a dialog's EditText or a TapTargetView.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Fires the toolbar menu item as if it had been tapped, so the activity's menu handling runs
     * for that id.
     */
    static void clickMenu(androidx.appcompat.app.AppCompatActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * The activity reads the row from the item's menu info. The fake item therefore returns an
     * AdapterContextMenuInfo whose position and id are both the given position and whose target
     * view is null.
     */
    static void contextItem(androidx.appcompat.app.AppCompatActivity activity, int id, int position) {
        activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        });
        idle();
    }

    /**
     * The dialog must be an appcompat AlertDialog, or the cast throws. Pressing the positive
     * button runs the same handler a user tap would run.
     */
    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Tapping the fab shows the add-message dialog fragment tagged "addMessages". The idle lets
     * that fragment transaction finish before the dialog is read.
     */
    private void addFromFab(int fab, String text, int day) {
        activity.findViewById(fab).performClick();
        idle();
        // The date is set by calling the fragment's OnDateSetListener directly with a null picker,
        // so no date picker has to be shown. The day falls in March 2020.
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addMessages");
        ((TextInputLayout) editor.getDialog().findViewById(R.id.message)).getEditText().setText(text);
        ((android.app.DatePickerDialog.OnDateSetListener) editor).onDateSet(null, 2020, Calendar.MARCH, day);
        ok(editor.getDialog());
    }

    @Test
    public void opensWithStatusBarToolbarListAndWatermarkAndTheFabMenuDims() {
        open();
        IOSSMSScreen screen = screen();
        assertNotNull(screen.getStatusBar());
        assertEquals("Yazzy", ((TextView) screen.getToolbar().findViewById(R.id.title)).getText().toString());
        assertNotNull(screen.findViewById(R.id.list_view_ios));
        assertEquals(View.VISIBLE, screen.getWatermarkView().getVisibility());

        // open(false) and close(false) skip the menu animation. The dim overlay is expected at
        // alpha 0.6 while open and INVISIBLE, not GONE, once closed.
        com.github.clans.fab.FloatingActionMenu menu = activity.findViewById(R.id.fab_menu);
        View dim = activity.findViewById(R.id.dim_overlay);
        menu.open(false);
        idle();
        assertEquals(View.VISIBLE, dim.getVisibility());
        assertEquals(0.6f, dim.getAlpha(), 0.01f);
        menu.close(false);
        idle();
        assertEquals(View.INVISIBLE, dim.getVisibility());
    }

    @Test
    public void receivedAndSentMessagesShowOnTheirSidesInDateOrder() {
        open();
        // "earlier" is added second but dated the 10th, so it sorts to index 0 ahead of "hello" on
        // the 12th. The translate fab's message is unread and the import fab's message is read.
        addFromFab(R.id.fab_import_photo, "hello", 12);
        addFromFab(R.id.fab_translate_photo, "earlier", 10);

        Conversation<Message> conversation = iPhoneSMSScreenActivity.conversation;
        assertEquals(2, conversation.size());
        assertEquals("earlier", conversation.getMessage(0).getText().toString());
        assertFalse(conversation.getMessage(0).isRead());
        assertTrue(conversation.getMessage(1).isRead());
        ListView list = screen().findViewById(R.id.list_view_ios);
        assertEquals(2, list.getCount());
        // Passing a null convertView makes the adapter build a fresh row, so the row's class
        // reflects the message at that position. The unread message gets the output view and the
        // read one the input view.
        assertTrue(list.getAdapter().getView(0, null, list) instanceof SMSIOSOutputMessageView);
        assertTrue(list.getAdapter().getView(1, null, list) instanceof SMSIOSInputMessageView);
    }

    @Test
    public void longPressEditsAMessageInItsEditorAndDeletesIt() {
        // The message is marked read before it is inserted, and open() comes after, so the
        // activity shows it from the start.
        Message received = new Message(new SpannedString("hi"), day(1));
        received.setRead(true);
        iPhoneSMSScreenActivity.conversation.insertSorted(received);
        open();

        // Choosing the context_share item on row 0 is expected to open the MessageEditDialog
        // tagged "editMessage", prefilled with the message text.
        contextItem(activity, R.id.context_share, 0);
        MessageEditDialog editor = (MessageEditDialog) activity.getSupportFragmentManager().findFragmentByTag("editMessage");
        EditText input = ((TextInputLayout) editor.getDialog().findViewById(R.id.message)).getEditText();
        assertEquals("hi", input.getText().toString());
        input.setText("changed");
        ok(editor.getDialog());
        ListView list = screen().findViewById(R.id.list_view_ios);
        // A fresh row built after OK shows the edited text, which proves the stored message
        // changed and not just a cached view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("changed", ((TextView) row.findViewById(R.id.text)).getText().toString());

        // The list reference from before stays valid here because deleting does not rebuild the
        // screen.
        contextItem(activity, R.id.context_delete, 0);
        assertEquals(0, list.getCount());
    }

    @Test
    public void tappingTheNameRenamesTheContact() {
        open();
        // Tapping the title area opens a dialog with the current contact name, "Yazzy" by default.
        // Its EditText is reached through find.
        screen().getToolbar().findViewById(R.id.titleStatusLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("Yazzy", input.getText().toString());
        input.setText("Mum");
        ok(dialog);
        assertEquals("Mum", ((TextView) screen().getToolbar().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void statusBarToggleRebuildsTheScreenAndTheDialogConfiguresIt() {
        open();
        // Each toggle flips the static flag and rebuilds the screen. Because of that, the screen()
        // call on the next line returns the new view, which has no status bar.
        clickMenu(activity, R.id.backgroundToggle);
        assertFalse(ScreenBitmaps.statusBarEnabled);
        assertNull(screen().getStatusBar());
        clickMenu(activity, R.id.backgroundToggle);
        assertNotNull(screen().getStatusBar());

        // After OK, the switch set to off hides the wifi icon (GONE), the second seek bar at 100
        // becomes signal level 100, the third at 42 shows "42%", and the two inputs become the
        // time and the operator name.
        clickMenu(activity, R.id.backgroundConfig);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.first_switch)).setChecked(false);
        ((SeekBar) dialog.findViewById(R.id.second_seekbar)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.third_seekbar)).setProgress(42);
        ((TextInputLayout) dialog.findViewById(R.id.first_input)).getEditText().setText("9:41");
        ((TextInputLayout) dialog.findViewById(R.id.second_input)).getEditText().setText("Carrier X");
        ok(dialog);

        View bar = screen().getStatusBar();
        assertEquals(View.GONE, bar.findViewById(R.id.wifiIcon).getVisibility());
        assertEquals(100, screen().getStatusBar().getStatusBarConfig().getSignalLevel());
        assertEquals("42%", ((TextView) bar.findViewById(R.id.batteryPercentage)).getText().toString());
        assertEquals("9:41", ((TextView) bar.findViewById(R.id.time)).getText().toString());
        assertEquals("Carrier X", ((TextView) bar.findViewById(R.id.operatorName)).getText().toString());
    }

    @Test
    public void saveWritesTheJpegAndShowsTheSnackbarWithOpen() {
        open();
        // The play item saves the screen image and shows a snackbar. Both sides of the action
        // comparison are upper-cased, so the check holds whether or not the button shows its text
        // in capitals.
        clickMenu(activity, R.id.play);
        assertEquals(activity.getString(R.string.image_saved), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(activity.getString(R.string.open).toUpperCase(), ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString().toUpperCase());
        // Exactly one file must be in Pictures/Yazzy. Its name must match sms_ios_, eight digits,
        // an underscore, four digits and .jpg, for example sms_ios_12345678_1234.jpg, and it must
        // not be empty.
        File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Yazzy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("sms_ios_\\d{8}_\\d{4}\\.jpg") && saved[0].length() > 0);

        // Open still works once the screen that saved has been replaced.
        clickMenu(activity, R.id.backgroundToggle);
        // FileProvider keeps its path strategies in the static map sCache. Replacing the map with
        // an empty one makes the next lookup rebuild them for the external storage directory set
        // on the next line.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // As on a device, the public Pictures folder lies on the external storage.
        ShadowEnvironment.setExternalStorageDirectory(saved[0].getParentFile().getParentFile().getParentFile().toPath());
        // The snackbar still holds the saved file after the toggle rebuilt the screen. Its action
        // is expected to start an ACTION_VIEW intent.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aSaveThatCannotWriteShowsTheErrorAndNoSavedSnackbar() throws Exception {
        open();
        // Creating a plain file named Yazzy where the save folder belongs makes the save fail. The
        // parent Pictures folder is made first so that createNewFile can succeed, and the assert
        // confirms the file was new.
        File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Yazzy");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        clickMenu(activity, R.id.play);
        // A failed save must show the error toast and never reach the snackbar, so no snackbar
        // text view exists.
        assertEquals(activity.getString(R.string.image_saving_error), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void resetClearsMessagesAndName() {
        // A message and the name "Bob" are seeded before open(). Reset must empty the list and
        // return the title to the default "Yazzy".
        iPhoneSMSScreenActivity.conversation.insertSorted(new Message(new SpannedString("hi"), day(1)));
        iPhoneSMSScreenActivity.conversation.setName("Bob");
        open();
        clickMenu(activity, R.id.reset);
        assertEquals(0, ((ListView) screen().findViewById(R.id.list_view_ios)).getCount());
        assertEquals("Yazzy", ((TextView) screen().getToolbar().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void helpButtonStartsTheTourAndTheWatermarkOffersItsRemoval() {
        open();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Removes any hint already in the window, one per pass until find returns null, so the
        // later assertion proves that the button_back click started a new one.
        for (TapTargetView hint; (hint = find(decor, TapTargetView.class)) != null; )
            ((ViewGroup) hint.getParent()).removeView(hint);
        activity.findViewById(R.id.button_back).performClick();
        idle();
        assertNotNull(find(decor, TapTargetView.class));

        View watermark = screen().getWatermarkView();
        // Tapping the watermark opens a dialog. Confirming it leaves the watermark INVISIBLE.
        watermark.performClick();
        ok(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, watermark.getVisibility());
    }
}
