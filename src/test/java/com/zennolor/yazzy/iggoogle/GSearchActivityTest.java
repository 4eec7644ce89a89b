/*
 * Exercises the Google search mock screen: the query box, the suggestion list built from the add
 * field, the edit dialog behind each row, and the image page's watermark, save and share actions.
 * Every check on the picture goes through the screenshot bitmap's description. The tests change
 * the list only through add and answerRow. answerRow always types "cats" before pressing the
 * chosen button, so the outcome of each row edit depends only on which button is pressed.
 */
package com.zennolor.yazzy.iggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.gsearch.GSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextCanvas.class)
public class GSearchActivityTest {
    private GSearchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GSearchActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the term, then clicks add; calling it with an empty term tests the add button's own
     * check.
     */
    private void add(String term) {
        type(R.id.edtText, term);
        activity.findViewById(R.id.add).performClick();
    }

    /** What the image page shows, as text lines "[text] at (x,y)" and drawn bitmaps. */
    static String image(android.app.Activity activity) {
        // Throws ClassCastException if the screenshot view holds anything other than a
        // BitmapDrawable.
        ImageView view = activity.findViewById(R.id.screenshot_image);
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }

    /** Taps list row i and answers the edit dialog with the given button. */
    private void answerRow(int i, int button) {
        ListView list = activity.findViewById(R.id.lsvList);
        // The adapter builds the row fresh, with a null convertView, and the row is clicked
        // directly, so this relies on the row view itself carrying the click handler.
        list.getAdapter().getView(i, null, list).performClick();
        // Idling lets the dialog show before getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("cats");
        dialog.getButton(button).performClick();
        // A second idle lets the list and the screenshot update before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedQueryShowsInTheSearchBox() {
        type(R.id.edtQuery, "weather");
        assertTrue(image(activity).contains("[weather] at (73,197)"));
    }

    @Test
    public void addedSuggestionJoinsListAndDropDownAndEmptyOneIsIgnored() {
        type(R.id.edtQuery, "cat");
        add("cat food");
        add("dogs");
        // The count stays at 2 after this call, so an empty term adds no row.
        add("");
        assertEquals(2, ((ListView) activity.findViewById(R.id.lsvList)).getAdapter().getCount());
        String image = image(activity);
        // the query part, then the rest; a term not starting with the query gets it in front
        assertTrue(image.contains("[cat] at (74,223)\n[ food]"));
        // "dogs" does not start with "cat", so "cat" is drawn in front of it. Rows are 22 apart,
        // at y 223 and y 245.
        assertTrue(image.contains("[cat] at (74,245)\n[ dogs]"));
    }

    @Test
    public void tappedSuggestionIsSavedDeletedOrKept() {
        add("dogs");
        add("birds");
        ListView list = activity.findViewById(R.id.lsvList);
        // Row 0 is "dogs". The positive button puts the typed "cats" in its place, both in the
        // list and in the picture.
        answerRow(0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("cats", list.getAdapter().getItem(0));
        assertTrue(image(activity).contains("[cats]"));
        // The neutral button leaves row 1 as "birds", even though the dialog was filled with
        // "cats".
        answerRow(1, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("birds", list.getAdapter().getItem(1));
        // The negative button removes "birds", leaving one row and no "birds" in the picture.
        answerRow(1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(image(activity).contains("birds"));
    }

    @Test
    public void imagePageShowsTheMarkUnlessOffAndSavesAndShares() {
        assertTrue(image(activity).contains("watermark"));
        // The setting change is not checked on its own: a typed query follows so the picture is
        // drawn again under the new setting.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("toggle_firma", false).commit();
        type(R.id.edtQuery, "x");
        assertFalse(image(activity).contains("watermark"));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(activity).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.image_saved),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser, and the send intent it wraps must carry the JPEG type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
    }
}
