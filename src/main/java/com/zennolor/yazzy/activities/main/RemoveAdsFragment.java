/*
 * Builds the remove-ads screen from XML and adds a purchase item in code. It uses the billing
 * client that HomeActivity stored in the activity-scoped HomeViewModel, so no second connection is
 * opened. A tap queries the remove-ads SKU and launches the purchase flow; the result goes to
 * HomeActivity.onPurchasesUpdated, the client's listener. A preference listener also applies
 * changes to analytics_enabled to Firebase right away.
 */
package com.zennolor.yazzy.activities.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.zennolor.yazzy.support.AdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.zennolor.yazzy.R;

import java.util.Collections;

public class RemoveAdsFragment extends PreferenceFragmentCompat {

    private HomeViewModel viewModel;
    // SharedPreferences keeps its listeners weakly, so the fragment holds this one.
    private SharedPreferences.OnSharedPreferenceChangeListener analyticsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity returns the same HomeViewModel instance that HomeActivity filled
        // with the billing client.
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.remove_ads_preference);
        Preference removeAdsItem = new Preference(getActivity());
        removeAdsItem.setIcon(R.drawable.ic_remove_ads);
        removeAdsItem.setTitle(R.string.remove_ads);
        // Once ads are already off, after a remove-ads purchase was found, the item is shown
        // disabled with no click action.
        if(AdsManager.getInstance(getActivity()).isEnabled()) {
            removeAdsItem.setOnPreferenceClickListener(preference -> {
                // isReady is false until the connection has finished setting up, and in that case
                // a toast is shown instead.
                if(viewModel.billingClient != null && viewModel.billingClient.isReady()) {
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(Collections.singletonList("com.zennolor.yazzy.removeads")).build();
                    viewModel.billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                        // A null or empty result does nothing. Otherwise the first entry, the only
                        // SKU asked for, starts the purchase flow.
                        if(skuDetailsList != null && skuDetailsList.size() > 0) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                            viewModel.billingClient.launchBillingFlow(getActivity(), flowParams);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Buy error", Toast.LENGTH_SHORT).show();
                }
                return true;
            });
        } else {
            removeAdsItem.setEnabled(false);
        }
        getPreferenceScreen().addPreference(removeAdsItem);



        // Any exception inside, including one from a null key, is recorded to Crashlytics instead
        // of being thrown.
        analyticsListener = (sharedPreferences, key) -> {
            try {
                if(key.equals("analytics_enabled")) {
                    FragmentActivity activity = getActivity();
                    // getActivity is null once the fragment is detached, and then the change is
                    // not applied.
                    if(activity != null) {
                        // The default true matches the one HomeActivity.setupAnalytics uses.
                        boolean isEnabled = sharedPreferences.getBoolean(key, true);
                        // The opt-out event is logged while collection is still on.
                        if (!isEnabled)
                            FirebaseAnalytics.getInstance(activity).logEvent("disabled_analytics", null);
                        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(isEnabled);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        };
        // Registration comes after the field is assigned, so the fragment already holds the strong
        // reference the weakly kept listener needs.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(analyticsListener);
    }
}
