/*
 * Robolectric tests of the home screen and its navigation drawer. start() builds the activity and
 * drains the main looper. select() passes a drawer item to the activity's navigation listener and
 * returns the fragment then shown in the content container. Tests cover the tile grid, the
 * settings and remove-ads pages, billing callbacks, analytics logging, back navigation and
 * start-up dialogs, reading stored preferences directly. Several tests start the activity twice to
 * check that a one-time dialog or action does not repeat. The default locale is saved before each
 * test and restored after it, because one test changes it.
 */
package com.zennolor.yazzy.activities.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.main.home.HomeFragment;
import com.zennolor.yazzy.activities.tg.android.TGScreenActivity;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Captured when the test instance is created, before any test body changes the locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static SharedPreferences prefs() {
        // This is the same preference store the activity reads and writes, so tests can seed
        // values before start() and check them afterwards.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static HomeActivity start() {
        // The looper is idled after setup so that dialogs and other work posted during creation
        // and resume have run.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps a drawer item, as the user does. */
    private static Fragment select(HomeActivity activity, int id) {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        // The listener is called directly with the menu item. Idling then lets the fragment
        // transaction commit before the shown fragment is read.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(id));
        shadowOf(getMainLooper()).idle();
        return shown(activity);
    }

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Preference removeAdsItem(HomeActivity activity) {
        // The remove-ads entry is taken by position: index 1 of that page's preference screen.
        return ((PreferenceFragmentCompat) select(activity, R.id.removeAds)).getPreferenceScreen().getPreference(1);
    }

    private static boolean logged(String event) {
        // Analytics events are detected through the log lines written under the FirebaseAnalytics
        // tag.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains(event));
    }

    @Test
    public void opensWithDrawerToggleSevenTilesAndOneWideAdCard() {
        HomeActivity activity = start();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        int tiles = 0, ads = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == 2) {
                ads++;
                assertEquals(2, layout.getSpanSizeLookup().getSpanSize(i));
            } else {
                tiles++;
            }
        }
        assertEquals(7, tiles);
        assertEquals(1, ads);
        // The first tile's title is R.string.telegram; tapping it opens TGScreenActivity in the
        // next test.
        assertEquals(activity.getString(R.string.telegram),
                ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingATileOpensItsScreenAndLogsTheEvent() {
        HomeActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The tap must start that tile's activity and log a select_content event.
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TGScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(logged("select_content"));
    }

    @Test
    public void settingsShowsTheSavedImageCountAndMailsTheAuthor() {
        // Starting from two stored saves, one onImageSaved call must make the settings summary
        // read 3.
        prefs().edit().putInt("saved_images", 2).commit();
        HomeActivity activity = start();
        PermissionHelper.onImageSaved(activity);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) select(activity, R.id.settingsFragment);
        assertEquals("3", settings.findPreference("saved_images").getSummary().toString());
        // The mail entry starts ACTION_SENDTO with a mailto: URI built from the author_email
        // string.
        settings.findPreference("mail_author").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.author_email), mail.getDataString());
    }

    @Test
    public void removeAdsStartsTheFlowAndAnsweredUnpaidKeepsAdsOn() {
        HomeActivity activity = start();
        // Clicking the entry starts the purchase flow. With no purchase reported, ads stay enabled
        // and no toast appears.
        removeAdsItem(activity).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(AdsManager.getInstance(activity).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
    }

    @Test
    public void removeAdsWithoutBillingReadyShowsBuyError() {
        HomeActivity activity = start();
        // An OK update with a null purchase list is delivered first and must leave ads on.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), null);
        Preference item = removeAdsItem(activity);
        // Clearing billingClient in the activity's HomeViewModel leaves the click with no client,
        // so it must show "Buy error" and keep ads on.
        new androidx.lifecycle.ViewModelProvider(activity).get(HomeViewModel.class).billingClient = null;
        item.performClick();
        assertEquals("Buy error", ShadowToast.getTextOfLatestToast());
        assertTrue(AdsManager.getInstance(activity).isEnabled());
    }

    @Test
    public void aSeenPurchaseTurnsAdsOffAndDisablesTheItem() throws Exception {
        HomeActivity activity = start();
        Purchase purchase = new Purchase("{\"productId\":\"com.zennolor.yazzy.removeads\",\"purchaseState\":1,"
                + "\"acknowledged\":true,\"purchaseToken\":\"t\"}", "");
        // A purchase of the remove-ads product reported through onPurchasesUpdated must turn ads
        // off and disable the remove-ads entry.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertFalse(AdsManager.getInstance(activity).isEnabled());
        assertFalse(removeAdsItem(activity).isEnabled());
        select(activity, R.id.home);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The first item of view type 2 is the ad card. Once it is scrolled into layout, a
        // measured height of 0 shows that it is collapsed but still present in the adapter.
        int ad = 0;
        while (grid.getAdapter().getItemViewType(ad) != 2) ad++;
        grid.scrollToPosition(ad);
        shadowOf(getMainLooper()).idle();
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        assertEquals(0, layout.getDecoratedMeasuredHeight(layout.findViewByPosition(ad)));
    }

    @Test
    public void turningAnalyticsOffAppliesAtOnce() {
        HomeActivity activity = start();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) select(activity, R.id.removeAds);
        // The page's listener still applies the switch after a garbage collection.
        System.gc();
        // The click turns analytics_enabled to false, and the change must take effect at once,
        // without a restart.
        page.findPreference("analytics_enabled").performClick();
        assertFalse(prefs().getBoolean("analytics_enabled", true));
        // The log is cleared first, so only a tile tap made after the switch could produce
        // select_content.
        ShadowLog.clear();
        select(activity, R.id.home);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertFalse(logged("select_content"));
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenLeaves() {
        // Back first closes an open drawer. It then returns from another page to home, and only on
        // home does it finish the activity.
        HomeActivity activity = start();
        Fragment settings = select(activity, R.id.settingsFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        for (int i = 0; i < 100; i++) { // frames of the closing slide
            // computeScroll is called by hand after each 16 ms step of the clock, to apply the
            // drawer's closing slide frame by frame.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer must not pop the page, so the same settings fragment instance is
        // still shown.
        assertSame(settings, shown(activity));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startUpEmptiesTheTmpFolderWritesFirstRunPrefsAndAsksConsentOnce() throws Exception {
        // A file left in Yazzy/.tmp on external storage must be deleted during start-up.
        File tmp = new File(Environment.getExternalStorageDirectory(), "Yazzy/.tmp");
        tmp.mkdirs();
        File old = new File(tmp, "old.jpg");
        old.createNewFile();
        HomeActivity activity = start();
        assertFalse(old.exists());
        // First run stores toggle_autoaggiornamento as false.
        assertFalse(prefs().getBoolean("toggle_autoaggiornamento", true));
        AlertDialog consent = shown(R.string.ads_consent_message);
        // Accepting consent must be remembered: after ShadowDialog.reset clears the list of shown
        // dialogs, a second start shows no consent dialog.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.reset();
        start();
        assertTrue(shown(R.string.ads_consent_message) == null);
    }

    @Test
    public void changelogShowsOnceAfterAnUpdate() {
        // A stored changelog_version of 120 counts as an older version, so the changelog shows.
        // Once shown it is not shown again on the next start.
        prefs().edit().putInt("changelog_version", 120).commit();
        start();
        assertTrue(shown(R.string.changelog_message) != null);
        ShadowDialog.reset();
        start();
        assertTrue(shown(R.string.changelog_message) == null);
    }

    @Test
    public void translationIsRequestedOnceForAnUntranslatedLanguageAfterThreeSaves() {
        // With a German locale and three saves, start-up records richiestaTraduzione. After that
        // key is removed, a Hebrew locale (code iw) records nothing, so that language counts as
        // translated.
        Locale.setDefault(Locale.GERMANY);
        prefs().edit().putInt("saved_images", 3).commit();
        start();
        assertTrue(prefs().contains("richiestaTraduzione"));
        prefs().edit().remove("richiestaTraduzione").commit();
        Locale.setDefault(new Locale("iw", "IL"));
        start();
        assertFalse(prefs().contains("richiestaTraduzione"));
    }

    /** The shown dialog with this message, or null. */
    private static AlertDialog shown(int message) {
        // Dialogs are matched by the text of android.R.id.message. Dialogs without that view are
        // skipped before the cast, and the first match is returned.
        String text = RuntimeEnvironment.getApplication().getString(message);
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && ((AlertDialog) d).findViewById(android.R.id.message) != null
                && ((TextView) ((AlertDialog) d).findViewById(android.R.id.message)).getText().toString().equals(text))
                .findFirst().orElse(null);
    }
}
