package com.zennolor.yazzy.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.YazzyApp;

/**
 * Fills a card with a native ad, or hides the card while ads are off. No ad network is called: the
 * ad is a plain placeholder.
 */
public class NativeAdLoader {

    private final Context context;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    /** Native ads follow the app's one on/off setting, kept by AdsManager. */
    public static void setEnabled(boolean isEnabled) {
        Context application = YazzyApp.getContext();
        if (application != null)
            AdsManager.getInstance(application).setEnabled(isEnabled);
    }

    public void showAd(CardView container) {
        container.removeAllViews();
        if (!AdsManager.getInstance(context).isEnabled()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.addView(createPlaceholder(context));
    }

    /** The plain view that stands where an ad would be. */
    static View createPlaceholder(Context context) {
        TextView ad = new TextView(context);
        ad.setText(R.string.ad_placeholder);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(Math.round(96 * context.getResources().getDisplayMetrics().density));
        ad.setBackgroundColor(ContextCompat.getColor(context, R.color.ad_placeholder_background));
        ad.setTextColor(ContextCompat.getColor(context, R.color.ad_placeholder_text));
        return ad;
    }
}
