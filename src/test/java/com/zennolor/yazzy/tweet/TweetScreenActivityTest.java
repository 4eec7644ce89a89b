/*
 * Checks TweetScreenActivity under Robolectric: the screen as it opens, editing each tapped text
 * through its dialog, the like and retweet toggles, avatar picking through ImagePicks, and the
 * menu actions. open() re-enables the static ScreenBitmaps bar flags and builds a fresh activity
 * before each test. The screen is reached through the TweetPresenter fragment in the content
 * container. Helpers drain the main looper after each click, so dialogs and rebuilds are finished
 * before the asserts.
 */
package com.zennolor.yazzy.tweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.tweet.TweetPresenter;
import com.zennolor.yazzy.activities.tweet.TweetScreenActivity;
import com.zennolor.yazzy.activities.tweet.views.TweetMainScreen;
import com.zennolor.yazzy.activities.tweet.views.TweetScreen;
import com.zennolor.yazzy.fbstatus.ImagePicks;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TweetScreenActivityTest {

    private TweetScreenActivity activity;
    /**
     * Cached from the presenter's screen at setup. A test that rebuilds the screen must fetch it
     * again, as the bar-toggle test does.
     */
    private TweetMainScreen main;

    @Before
    public void open() {
        ScreenBitmaps.statusBarEnabled = true;
        ScreenBitmaps.navigationBarEnabled = true;
        activity = Robolectric.buildActivity(TweetScreenActivity.class).setup().get();
        main = screen().getMainScreen();
    }

    @Test
    public void opensTheTweetWithColouredLinks() {
        assertNotNull(screen().getStatusBar());
        assertEquals("Tweet", ((TextView) screen().getToolbar().findViewById(R.id.title)).getText().toString());
        // The default avatar bitmap is 96 pixels wide. Later tests use that width to tell it apart
        // from a picked one.
        assertEquals(96, avatarWidth());
        assertEquals("@username", main.usernameView.getText().toString());
        // The default post text must carry three coloured link spans.
        assertEquals(3, links().length);
        for (View view : new View[]{main.nameView, main.dateView, main.likesView, main.retweetsView, screen().getWatermarkView()})
            assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void avatarTapPicksAndCropsANewAvatar() throws Exception {
        main.avatarIM.performClick();
        // Tapping the avatar starts a pick. ImagePicks answers it with an image of the given size
        // and then completes the crop.
        ImagePicks.pick(activity, 30, 50);
        ImagePicks.crop(activity);
        // Robolectric's MediaStore gives a stand-in bitmap that names the file it was read from.
        assertTrue(shadowOf(((BitmapDrawable) main.avatarIM.getDrawable()).getBitmap()).getDescription().contains("/cropped"));
    }

    @Test
    public void tappedTextsAreEditedAndTheTweetFollows() {
        edit(main.nameView, "Jo");
        edit(main.usernameView, "@jo");
        edit(main.dateView, "9:00 PM");
        edit(main.postView, "See #news now");
        // Editing likesStaticView must update likesView, which is the view the assert below reads.
        edit(main.likesStaticView, "120");
        edit(main.retweetsView, "45");
        assertEquals("Jo", main.nameView.getText().toString());
        assertEquals("@jo", main.usernameView.getText().toString());
        assertEquals("9:00 PM", main.dateView.getText().toString());
        assertEquals("120", main.likesView.getText().toString());
        assertEquals("45", main.retweetsView.getText().toString());
        ForegroundColorSpan[] links = links();
        // "See #news now" must give exactly one link span, starting at index 4, where "#news"
        // begins.
        assertEquals(1, links.length);
        assertEquals(4, ((Spanned) main.postView.getText()).getSpanStart(links[0]));
    }

    @Test
    public void likeAndRetweetToggle() {
        main.likeButtonView.performClick();
        assertTrue(main.likeButtonView.isSelected());
        main.retweetButtonView.performClick();
        assertTrue(main.retweetButtonView.isSelected());
        main.retweetButtonView.performClick();
        // Each click flips the selected state. At the end like is selected and retweet is not, so
        // their colour filters must differ.
        assertEquals(false, main.retweetButtonView.isSelected());
        assertNotEquals(main.likeButtonView.getColorFilter(), main.retweetButtonView.getColorFilter());
    }

    @Test
    public void saveResetAndBarToggleKeepTheEdits() throws Exception {
        main.avatarIM.performClick();
        ImagePicks.pick(activity, 30, 50);
        ImagePicks.crop(activity);
        // Clear must bring back the 96-pixel default avatar in place of the picked one.
        menu(R.id.clear);
        assertEquals(96, avatarWidth());

        menu(R.id.save);
        String[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yazzy").list();
        // Exactly one file may exist in Pictures/Yazzy, and its name must start with tweet_.
        assertTrue(saved != null && saved.length == 1 && saved[0].startsWith("tweet_"));

        edit(main.nameView, "Kept");
        // Toggling the status bar rebuilds the screen, so main is fetched again. The name edited
        // just before must carry over.
        menu(R.id.enableStatusBar);
        main = screen().getMainScreen();
        assertNull(screen().getStatusBar());
        assertEquals("Kept", main.nameView.getText().toString());
        menu(R.id.enableStatusBar);
        assertNotNull(screen().getStatusBar());
        // After the second toggle the bar is back, and the avatar is still the default restored by
        // the earlier clear.
        assertEquals(96, avatarWidth());
    }

    @Test
    public void statusBarDialogTutorialAndWatermarkOpen() {
        menu(R.id.configureStatusBar);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("configurationSB"));

        // The tutorial overlay is added to the decor view, so its child count must grow past this
        // value.
        int before = ((ViewGroup) activity.getWindow().getDecorView()).getChildCount();
        activity.findViewById(R.id.tutorial).performClick();
        idle();
        assertTrue(((ViewGroup) activity.getWindow().getDecorView()).getChildCount() > before);

        screen().getWatermarkView().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private TweetScreen screen() {
        return ((TweetPresenter) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getScreen();
    }

    private ForegroundColorSpan[] links() {
        Spanned post = (Spanned) main.postView.getText();
        return post.getSpans(0, post.length(), ForegroundColorSpan.class);
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps the view, types the text into the dialog that opens and taps Save. */
    private static void edit(View view, String text) {
        // The click must open a dialog, so the latest dialog is the one this click opened.
        view.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found depth-first in the dialog window gets the text, then the
        // positive button saves it.
        EditText input = find(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private int avatarWidth() {
        return ((BitmapDrawable) main.avatarIM.getDrawable()).getBitmap().getWidth();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
