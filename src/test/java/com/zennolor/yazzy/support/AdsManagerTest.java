/*
 * These tests check ad pacing and switches as they show through dialogs and a card inside a plain
 * AppCompatActivity: the interstitial's interval against the system clock, forced and disabled
 * showing, a one-time consent prompt, and the native ad card.
 */
package com.zennolor.yazzy.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void interstitialShowsAtMostOncePerIntervalUnlessForcedAndNeverWhenOff() {
        // The interval is 90000 ms, that is 90 s. At 89 s no new dialog appears. At exactly 90 s
        // one does, so reaching the interval is enough. A forced call shows one at once.
        AdsManager ads = AdsManager.getInstance(activity);
        ads.showIfDue(false, 90000L);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(89));
        ads.showIfDue(false, 90000L);
        assertSame(first, ShadowDialog.getLatestDialog());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ads.showIfDue(false, 90000L);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);

        ads.showIfDue(true, 90000L);
        assertNotSame(second, ShadowDialog.getLatestDialog());

        // Once ads are disabled, even a forced call with a zero interval must show no dialog.
        ads.setEnabled(false);
        Dialog last = ShadowDialog.getLatestDialog();
        ads.showIfDue(true, 0);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentIsAskedOnce() {
        // The positive answer is remembered beyond this activity, so asking from a second new
        // activity must open no new dialog.
        AdsManager.askConsent(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AdsManager.askConsent(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nativeAdCardShowsAPlaceholderUntilAdsAreRemoved() {
        // While ads are enabled, the card is visible with exactly one child, the placeholder.
        // After the static switch is turned off, the card becomes GONE.
        CardView card = new CardView(activity);
        new NativeAdLoader(activity).showAd(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, card.getChildCount());

        NativeAdLoader.setEnabled(false);
        new NativeAdLoader(activity).showAd(card);
        assertEquals(View.GONE, card.getVisibility());
    }
}
