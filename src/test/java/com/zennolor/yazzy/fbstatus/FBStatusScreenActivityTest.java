/*
 * Robolectric tests of the status-post screen builder. Before each test, both bars are enabled in
 * ScreenBitmaps, the activity is started, and the main post screen shown by its fragment is kept.
 * Edits follow the paths a user takes. Taps open dialogs, helpers fill their EditText or
 * TextInputLayout fields and press a button, and the floating action menu and the toolbar menu are
 * driven by label or id. Image picks and crops run through ImagePicks, and images are checked by
 * bitmap width or by Robolectric's bitmap description. Helpers drain the main looper before
 * reading dialogs or rows.
 */
package com.zennolor.yazzy.fbstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.fbstatus.FBStatusFragment;
import com.zennolor.yazzy.activities.fbstatus.FBStatusScreenActivity;
import com.zennolor.yazzy.activities.fbstatus.views.FBStatusMainScreen;
import com.zennolor.yazzy.activities.fbstatus.views.FBStatusScreen;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBStatusScreenActivityTest {

    private FBStatusScreenActivity activity;
    private FBStatusMainScreen main;

    @Before
    public void open() {
        // These static flags are set before the activity is built, so each test starts with both a
        // status bar and a navigation bar.
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.navigationBarEnabled = true;
        activity = Robolectric.buildActivity(FBStatusScreenActivity.class).setup().get();
        // Kept for direct access to the post's views. It must be fetched again after a bar toggle
        // rebuilds the screen.
        main = screen().getMainScreen();
    }

    @Test
    public void opensThePostWithBarsAndFabMenu() {
        assertNotNull(screen().getStatusBar());
        assertEquals("Facebook", ((TextView) screen().getToolbar().findViewById(R.id.title)).getText().toString());
        // 96 pixels is the width of the default avatar bitmap. Later tests use this width to tell
        // the default avatar from a picked one.
        assertEquals(96, avatarWidth(main.avatarIM));
        for (View view : new View[]{main.nameView, main.dateView, main.postView, main.likesStaticView,
                main.likeButtonView, main.imageView, main.comments, main.inputComment, screen().getWatermarkView()})
            assertEquals(View.VISIBLE, view.getVisibility());
        // Floating action items are found by their label text.
        assertNotNull(fab(R.string.comment));
        assertNotNull(fab(R.string.photo));
    }

    @Test
    public void avatarTapPicksAndCropsANewAvatar() throws Exception {
        // The avatar tap starts the pick. ImagePicks answers it with a 60x40 image and then
        // completes the crop.
        main.avatarIM.performClick();
        ImagePicks.pick(activity, 60, 40);
        ImagePicks.crop(activity);
        // Robolectric's MediaStore gives a stand-in bitmap that names the file it was read from.
        assertTrue(shadowOf(((BitmapDrawable) main.avatarIM.getDrawable()).getBitmap()).getDescription().contains("/cropped"));
    }

    @Test
    public void nameDatePostAndLikesAreEditedInTheirDialogs() {
        // The date tap opens a dialog with name and date fields, which save() fills in that order.
        main.dateView.performClick();
        save("Ann", "Yesterday");
        assertEquals("Ann", main.nameView.getText().toString());
        assertEquals("Yesterday", main.dateView.getText().toString());

        SpannableString styled = new SpannableString("Bold news");
        // Bold over the first four characters checks that the post dialog keeps spans and not just
        // plain text.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        main.postView.performClick();
        save(styled);
        assertEquals("Bold news", main.postView.getText().toString());
        assertEquals(1, ((Spanned) main.postView.getText()).getSpans(0, 9, StyleSpan.class).length);

        main.likesStaticView.performClick();
        save("You and 99 others");
        assertEquals("You and 99 others", main.likesStaticView.getText().toString());
    }

    @Test
    public void postImageIsPickedDeletedFromItsMenuAndShownAgainByTheFab() throws Exception {
        // Only the title is set on the RoboMenuItem, and that is enough for the fragment's handler
        // to run Edit, or Delete below.
        fragment().onContextItemSelected(new RoboMenuItem().setTitle(activity.getString(R.string.edit)));
        ImagePicks.pick(activity, 80, 50);
        assertNotNull(main.imageView.getDrawable());

        fragment().onContextItemSelected(new RoboMenuItem().setTitle(activity.getString(R.string.delete)));
        // Delete hides the image with GONE, so it takes no space. The Photo floating action item
        // makes it visible again.
        assertEquals(View.GONE, main.imageView.getVisibility());
        fab(R.string.photo).performClick();
        assertEquals(View.VISIBLE, main.imageView.getVisibility());
    }

    @Test
    public void commentsAreAddedWithRequiredFieldsEditedAndDeleted() {
        fab(R.string.comment).performClick();
        android.app.AlertDialog dialog = commentDialog();
        // Saving an empty form keeps the dialog open and marks the name as required. Likes gets no
        // error, so it is optional.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.inputName)).getError());
        assertNull(((TextInputLayout) dialog.findViewById(R.id.inputLikes)).getError());

        // Fields are filled as name, text, date and likes. The checked like box must appear in the
        // row as the selected like colour.
        fill(dialog, "Bob", "Nice", "1h", "3");
        ((android.widget.CheckBox) dialog.findViewById(R.id.like)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        View row = row(0);
        assertEquals("Bob", text(row, R.id.name));
        assertEquals("Nice", text(row, R.id.text));
        assertEquals("3", text(row, R.id.numLikes));
        assertEquals(activity.getColor(R.color.fb_like_text_selected), ((TextView) row.findViewById(R.id.like)).getCurrentTextColor());

        main.inputComment.performClick();
        fill(commentDialog(), "Cy", "Second", "2h", "");
        commentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty likes field hides the count with INVISIBLE, which keeps its space in the row.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.numLikes).getVisibility());

        // A long press reopens the comment with its values filled in, and Save replaces it in
        // place.
        row(0).performLongClick();
        dialog = commentDialog();
        assertEquals("Bob", ((TextInputLayout) dialog.findViewById(R.id.inputName)).getEditText().getText().toString());
        ((TextInputLayout) dialog.findViewById(R.id.inputText)).getEditText().setText("Edited");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Edited", text(row(0), R.id.text));

        row(0).performLongClick();
        // The negative button deletes the comment; idle lets the adapter remove the row.
        commentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, main.comments.getAdapter().getItemCount());
        assertEquals("Second", text(row(0), R.id.text));
        // After renumbering, the remaining comment is edited in its new place.
        row(0).performLongClick();
        fill(commentDialog(), "Cy", "Again", "2h", "");
        commentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, main.comments.getAdapter().getItemCount());
        assertEquals("Again", text(row(0), R.id.text));
    }

    @Test
    public void commentAvatarIsPickedCroppedAndShownOnItsRow() throws Exception {
        main.inputComment.performClick();
        android.app.AlertDialog dialog = commentDialog();
        dialog.findViewById(R.id.avatarIV).performClick();
        ImagePicks.pick(activity, 50, 70);
        ImagePicks.crop(activity);
        fill(dialog, "Dee", "Hi", "now", "");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The comment's avatar is picked at 50x70 and cropped, and the row must show an avatar 50
        // pixels wide.
        assertEquals(50, avatarWidth(row(0).findViewById(R.id.avatarIV)));

        // Once the avatar's file is gone, the comment still opens, with the default avatar.
        for (File file : activity.getFilesDir().listFiles()) file.delete();
        // With invalid image data disallowed, decoding the deleted file gives no bitmap, so the
        // dialog must fall back to the 96-pixel default.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        row(0).performLongClick();
        assertEquals(96, avatarWidth(commentDialog().findViewById(R.id.avatarIV)));
    }

    @Test
    public void likeControlToggles() {
        // Each tap toggles selection and the text colour, so two taps restore the first colour.
        int unliked = main.likeButtonView.getCurrentTextColor();
        main.likeButtonView.performClick();
        assertTrue(main.likeButtonView.isSelected());
        assertNotEquals(unliked, main.likeButtonView.getCurrentTextColor());
        main.likeButtonView.performClick();
        assertEquals(unliked, main.likeButtonView.getCurrentTextColor());
    }

    @Test
    public void saveClearAndBarToggleKeepTheEdits() {
        // A 10x10 avatar is set so that Clear can be seen restoring the 96-pixel default.
        main.avatarIM.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        menu(R.id.clear);
        assertEquals(96, avatarWidth(main.avatarIM));

        menu(R.id.save);
        // Save must write exactly one file, named with an fb_ prefix, into Pictures/Yazzy.
        String[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy").list();
        assertTrue(saved != null && saved.length == 1 && saved[0].startsWith("fb_"));

        main.nameView.performClick();
        save("Kept", "Today");
        // Toggling the status bar rebuilds the screen, so main is fetched again. The saved name
        // must survive the rebuild, and the second toggle brings the bar back.
        menu(R.id.enableStatusBar);
        main = screen().getMainScreen();
        assertNull(screen().getStatusBar());
        assertEquals("Kept", main.nameView.getText().toString());
        menu(R.id.enableStatusBar);
        assertNotNull(screen().getStatusBar());
    }

    @Test
    public void statusBarDialogTutorialAndWatermarkOpen() {
        menu(R.id.configureStatusBar);
        // The status bar settings open as a fragment tagged configurationSB.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("configurationSB"));

        // The tutorial adds views to the decor view, so a higher child count shows that it opened.
        int before = ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
        activity.findViewById(R.id.tutorial).performClick();
        idle();
        assertTrue(((ViewGroup) activity.getWindow().getDecorView()).getChildCount() > before);

        screen().getWatermarkView().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private FBStatusFragment fragment() {
        return (FBStatusFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private FBStatusScreen screen() {
        return fragment().getScreen();
    }

    private FloatingActionButton fab(int label) {
        // Returns the first floating action item in the menu whose label equals the given string,
        // or null if none matches.
        FloatingActionMenu menu = activity.findViewById(R.id.menu_fab);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && activity.getString(label).equals(((FloatingActionButton) menu.getChildAt(i)).getLabelText()))
                return (FloatingActionButton) menu.getChildAt(i);
        return null;
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types the texts into the latest dialog's fields, in order, and taps Save. */
    private void save(CharSequence... texts) {
        // Fields are collected depth-first from the dialog's view tree, so the texts map to fields
        // in layout order. Passing more texts than there are fields throws.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText)
            fields.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), fields);
    }

    private android.app.AlertDialog commentDialog() {
        // Comment dialogs appear after posted work, so the looper is drained first. The latest
        // dialog is then cast to a platform AlertDialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (android.app.AlertDialog) dialog;
    }

    private static void fill(Dialog dialog, String name, String text, String date, String likes) {
        // The ids and values are paired by index: name, text, date, likes. An empty string clears
        // a field.
        int[] ids = {R.id.inputName, R.id.inputText, R.id.inputDate, R.id.inputLikes};
        String[] values = {name, text, date, likes};
        for (int i = 0; i < ids.length; i++)
            ((TextInputLayout) dialog.findViewById(ids[i])).getEditText().setText(values[i]);
    }

    private View row(int position) {
        idle();
        RecyclerView list = main.comments;
        // The list is measured 1000 pixels wide with unbounded height and then laid out, so the
        // holder at the position exists without a window pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int avatarWidth(View view) {
        // The view is cast to an ImageView holding a BitmapDrawable, and the width of its bitmap
        // is returned.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
