/*
 * Hosts the main navigation drawer and swaps the home, settings and remove-ads fragments into
 * R.id.content. The selected item is kept in HomeViewModel so it survives recreation. onCreate
 * fetches the view model first, because setupViews reads selectedItemId and setupBilling stores
 * the client there. The billing client is shared through that view model with RemoveAdsFragment.
 * On connection it queries owned in-app purchases and feeds them to onPurchasesUpdated, the same
 * path new purchases take, which turns ads off when remove-ads is owned.
 */
package com.zennolor.yazzy.activities.main;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zennolor.yazzy.activities.main.home.HomeFragment;
import com.zennolor.yazzy.changelog.ChangelogHelper;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.NativeAdLoader;
import com.zennolor.yazzy.support.TranslationRequestDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.zennolor.yazzy.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private HomeViewModel viewModel;
    public FirebaseAnalytics analytics;


    /**
     * checkItem is true when code picks the item and false from onNavigationItemSelected, which
     * has already checked it. commitAllowingStateLoss avoids an exception if the swap comes after
     * the state is saved. Ids other than the three cases leave the content as it is.
     */
    private void showFragment(int id, boolean checkItem) {
        if(checkItem)
            navigationView.getMenu().findItem(id).setChecked(true);
        switch (id) {
            case R.id.settingsFragment:
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeSettingsFragment()).commitAllowingStateLoss();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.removeAds:
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new RemoveAdsFragment()).commitAllowingStateLoss();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }
            case R.id.home:
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeFragment()).commitAllowingStateLoss();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }
        }
    }


    private void setupAnalytics() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default is true, so analytics stay on until the user turns them off.
        boolean isEnabled = preferences.getBoolean("analytics_enabled", true);

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(isEnabled);
        // Crashlytics collection is only ever switched on here, never off.
        if(isEnabled) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }

    /**
     * Verifica che sia installato Google Play Services
     * @return  true se Google Play Services è installato e funzionante, false altrimenti
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int out = api.isGooglePlayServicesAvailable(this);
        // On failure, a resolvable error shows Google's fix-up dialog with request code 10011.
        // onCreate ignores the boolean result.
        if(out != ConnectionResult.SUCCESS) {
            if(api.isUserResolvableError(out))
                api.getErrorDialog(this, out, 10011).show();
            return false;
        }
        return true;
    }

    private void setupBilling(){
        // The client uses this activity as its listener, so purchases made from RemoveAdsFragment
        // also arrive at onPurchasesUpdated.
        viewModel.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        viewModel.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // This runs whatever the setup result is. onPurchasesUpdated then checks the
                // response code, so an owned remove-ads purchase is applied again on each launch.
                Purchase.PurchasesResult purchases = viewModel.billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                onPurchasesUpdated(purchases.getBillingResult(), purchases.getPurchasesList());
            }
        });
    }

    private void setupViews() {
        navigationView = findViewById(R.id.navigation_view);
        // drawerLayout has to be set before setSupportActionBar, because the override below builds
        // the drawer toggle from it.
        drawerLayout = findViewById(R.id.drawer);

        navigationView.setNavigationItemSelectedListener(this);
        setSupportActionBar(findViewById(R.id.toolbar));

        // Restores the item held in the view model: home on first launch, or the last choice after
        // recreation.
        showFragment(viewModel.selectedItemId, true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        viewModel.selectedItemId = item.getItemId();
        item.setChecked(true);
        showFragment(item.getItemId(), false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer closed, any screen other than home
        // returns to home, and only from home does back leave the activity.
        if(drawerLayout == null || !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if(viewModel.selectedItemId != R.id.home) {
                viewModel.selectedItemId = R.id.home;
                showFragment(R.id.home, true);
            } else {
                super.onBackPressed();
            }
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is created in setSupportActionBar, which setupViews calls during onCreate.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // This must come before setupViews and setupBilling, which read and write fields of the
        // view model.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        setupAnalytics();

        setupViews();

        //inizializza le pubblicità
        AdsManager.getInstance(this);

        //elimina la cartella temporanea condivisa
        File tmp = new File(Environment.getExternalStorageDirectory() + "/Yazzy/.tmp");
        // Only the folder's direct entries are deleted, one File.delete call each; the folder
        // itself is kept.
        if(tmp.isDirectory()) {
            String[] files = tmp.list();
            if(files != null) {
                for (String f : files) {
                    (new File(tmp, f)).delete();
                }
            }
        }
        setupBilling();
        checkPlayServices();

        //controlla se è stato aggiornato
        ChangelogHelper.showIfNeeded(this, 139);

        //imposta l'autoaggiornamento a false la prima volta che viene avviato
        if(!(PreferenceManager.getDefaultSharedPreferences(this).contains("autoAggiornamentoImpostato"))) {
            // The marker key makes this first-launch default run only once, so a later choice by
            // the user is not overwritten.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("toggle_autoaggiornamento", false);
            editor.putBoolean("autoAggiornamentoImpostato", true);
            editor.apply();
        }

        //richiedi la traduzione
        //condizioni: la lingua non è tra quelle già tradotte, sono state salvate almeno 3 immagini, la richiesta non è già stata fatta
        if(!(Locale.getDefault().getCountry().equals("BR") || Locale.getDefault().getLanguage().matches("(it|en|pl|he|iw|pt-BR)")) && PreferenceManager.getDefaultSharedPreferences(this).getInt("saved_images", 0) > 2 && !(PreferenceManager.getDefaultSharedPreferences(this).contains("richiestaTraduzione")))
            TranslationRequestDialog.show(this);

        // onPurchasesUpdated checks this field for null and skips the user property while it is
        // unset.
        analytics = FirebaseAnalytics.getInstance(this);

        AdsManager.askConsent(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // out becomes 1 once an owned remove-ads purchase is found, and it picks the "premium"
        // property below.
        int out = 0;
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() != 0) {
            for(Purchase p : list) {
                // Pending purchases are skipped. A purchased one is acknowledged if it is not yet,
                // with the result ignored, and ads are turned off either way.
                if(p.getSku().equals("com.zennolor.yazzy.removeads") && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if(!p.isAcknowledged() && viewModel != null && viewModel.billingClient != null) {
                        AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build();
                        viewModel.billingClient.acknowledgePurchase(ackParams, ackResult -> { });
                    }
                    AdsManager.getInstance(this).setEnabled(false);
                    NativeAdLoader.setEnabled(false);
                    out = 1;
                }
            }
        }
        // A failed query or an empty list leaves out at 0, so the property is set to "normal".
        if(analytics != null)
            analytics.setUserProperty("premium", out == 0 ? "normal" : "premium");
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Each call builds a new toggle for the given toolbar and adds it to drawerLayout.
        // syncState makes the toolbar icon match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }
}
