/*
 * Keeps, across activity recreation, the billing client shared by HomeActivity and
 * RemoveAdsFragment and the selected drawer item, which defaults to home.
 */
package com.zennolor.yazzy.activities.main;

import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingClient;

import com.zennolor.yazzy.R;

public class HomeViewModel extends ViewModel {
    BillingClient billingClient;
    int selectedItemId = R.id.home;    //voce selezionata di default: Home
}
