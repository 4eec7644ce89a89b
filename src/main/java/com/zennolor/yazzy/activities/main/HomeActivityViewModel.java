/*
 * Keeps the selected navigation item, starting at R.id.home, and a billing client.
 */
package com.zennolor.yazzy.activities.main;

import androidx.lifecycle.ViewModel;

import com.zennolor.yazzy.R;

public class HomeActivityViewModel extends ViewModel {
    int selectedItemId = R.id.home;
    com.android.billingclient.api.BillingClient billingClient;
}
