/*
 * Checks the Google Translate mock screen across its three pager pages. Page 0 holds the language
 * and text fields and the switches, page 1 the status bar preferences, and page 2 the generated
 * picture. bitmap() always moves to page 2 before reading, so tests call page() to go back to page
 * 0 or 1 before touching fields there; each move idles the looper so the pager settles. Picture
 * heights and texts are read from the bitmap description, and the chosen status bar time is
 * checked again in a new activity.
 */
package com.zennolor.yazzy.iggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.gtranslate.GTranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextCanvas.class)
public class GTranslateActivityTest {
    private GTranslateActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GTranslateActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The idle lets the chosen page's fragments attach before any findViewById or preference
     * lookup.
     */
    private void page(int i) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes to the image page and returns its picture. */
    private Bitmap bitmap() {
        page(2);
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.screenshot_image)).getDrawable()).getBitmap();
    }

    /**
     * Returns the key's preference from the first attached PreferenceFragmentCompat, or null if
     * none is attached; callers go to page 1 first.
     */
    private Preference preference(String key) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                return ((PreferenceFragmentCompat) f).findPreference(key);
            }
        }
        return null;
    }

    @Test
    public void typedNamesAndTextsShowAndATallSourcePushesTheCardDown() {
        type(R.id.edtSource1, "English (detected)");
        type(R.id.edtDest1, "Portuguese (Brazil)");
        type(R.id.edtSource2, "Hello");
        type(R.id.edtDest2, "Ciao");
        String image = shadowOf(bitmap()).getDescription();
        // Names too long for the top bar are cut with "..." there, while the cards below show them
        // in full.
        assertTrue(image.contains("[English (dete...] at (162,90)"));
        assertTrue(image.contains("[Portuguese (Br...] at (737,90)"));
        assertTrue(image.contains("[English (detected)] at (123,225)\n[Hello]"));
        // 880 is where the second card sits when the source text has one line.
        assertTrue(image.contains("[Portuguese (Brazil)] at (154,880)\n[Ciao]"));

        page(0);
        // Twelve source lines make the first card taller, so the target card must no longer be at
        // y 880.
        type(R.id.edtSource2, "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12");
        image = shadowOf(bitmap()).getDescription();
        assertTrue(image.contains("[Portuguese (Brazil)] at (154,"));
        assertFalse(image.contains("[Portuguese (Brazil)] at (154,880)"));
    }

    @Test
    public void switchesDrawTheFlagStripAndTheNavigationBar() {
        // 1701 is the picture height with the switches left at their defaults.
        assertEquals(1701, bitmap().getHeight());
        assertFalse(shadowOf(bitmap()).getDescription().contains("gtranslate_flags"));
        page(0);
        ((Switch) activity.findViewById(R.id.swcOnlyDest)).setChecked(false);
        ((Switch) activity.findViewById(R.id.swcRomanization)).setChecked(true);
        // Turning swcOnlyDest off and swcRomanization on adds 144 to the height and draws the flag
        // strip.
        assertEquals(1701 + 144, bitmap().getHeight());
        assertTrue(shadowOf(bitmap()).getDescription().contains("gtranslate_flags"));
    }

    @Test
    public void statusBarPageChangesTheImageAndItsItemShowsIt() {
        page(1);
        // Enabling abilita_barrastato adds 75 to the height and draws a clock showing 11:59.
        preference("abilita_barrastato").performClick();
        assertEquals(75 + 1701, bitmap().getHeight());
        assertTrue(shadowOf(bitmap()).getDescription().contains("[11:59]"));

        page(1);
        preference("date_preference").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's TimePicker has id edit. Set to 9 and 5, it shows in the bar as the
        // zero-padded "09:05".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.edit);
        picker.setHour(9);
        picker.setMinute(5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shadowOf(bitmap()).getDescription().contains("[09:05]"));

        // In a new screen the picker opens at the saved time.
        activity = Robolectric.buildActivity(GTranslateActivity.class).setup().get();
        page(1);
        preference("date_preference").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.edit);
        // Hour and minute are compared together as minutes since midnight: 9*60+5 = 545.
        assertEquals(9 * 60 + 5, picker.getHour() * 60 + picker.getMinute());

        page(1);
        // The show-image menu item moves the pager to page 2, the picture.
        shadowOf(activity).clickMenuItem(R.id.action_show_image);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void imagePageShowsThePictureAndSavesIt() {
        // bitmap() has already moved the pager to page 2 before save is clicked.
        assertEquals(1080, bitmap().getWidth());
        shadowOf(activity).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.image_saved),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
