/*
 * Holds the fixed catalogue of home-screen entries. Each entry carries title and icon resources,
 * the activity to open, a header colour and NEW/OLD badge flags. The list is built once in a
 * static initializer and read by position through count and getItem. One spacer entry, which the
 * adapter shows as an ad slot, is inserted at a random index of 2, 4 or 6.
 */
package com.zennolor.yazzy.activities.main.home;

import android.app.Activity;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.activities.askfm.AskFMActivity;
import com.zennolor.yazzy.activities.fbstatus.FBStatusScreenActivity;
import com.zennolor.yazzy.activities.gsearch.GSearchActivity;
import com.zennolor.yazzy.activities.gtranslate.GTranslateActivity;
import com.zennolor.yazzy.activities.ig.InstagramActivity;
import com.zennolor.yazzy.activities.ios_sms.iPhoneSMSScreenActivity;
import com.zennolor.yazzy.activities.tg.android.TGScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeItem {

  /**
   * Read by ItemHolder.bind to choose the badge text.
   */
  private boolean newFlag;
  private boolean oldFlag = false;
  /**
   * Set only by createSpacer; a spacer has zero resources and a null class and colour, so it has
   * to be routed to the ad holder and never bound as a card.
   */
  private boolean spacer = false;

  private int titleRes;
  private int iconRes;
  private Class<? extends Activity> activityClass;
  private String colorHex;

  private HomeItem(int titleRes, int iconRes, Class<? extends Activity> activityClass, String colorHex, boolean newFlag, boolean oldFlag) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.activityClass = activityClass;
    this.colorHex = colorHex;
    this.newFlag = newFlag;
    this.oldFlag = oldFlag;
  }

  /**
   * oldFlag keeps its initializer value of false, so this behaves like the longer constructor
   * called with false, false.
   */
  private HomeItem(int titleRes, int iconRes, Class<? extends Activity> activityClass, String colorHex) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.activityClass = activityClass;
    this.colorHex = colorHex;
    this.newFlag = false;
  }

  /**
   * Filled only by the static initializer and shared by every caller of count and getItem.
   */
  private static List<HomeItem> items;

  public static HomeItem createSpacer() {
    HomeItem item = new HomeItem(0, 0, null, null);
    item.spacer = true;
    return item;
  }

  public static int count() {
    return items.size();
  }

  public static HomeItem getItem(int position) {
    // Negative or too-large positions throw instead of returning null.
    if(position < 0 || position >= items.size()) {
      throw new IllegalArgumentException();
    } else {
      return items.get(position);
    }
  }

  public Class<? extends Activity> getActivityClass() {
    return activityClass;
  }

  public String getColorHex() {
    return colorHex;
  }

  public int getIconRes() {
    return iconRes;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public boolean isSpacer() {
    return spacer;
  }

  public boolean isNew() {
    return newFlag;
  }

  public boolean isOld() {
    return oldFlag;
  }

  static {
    items = new ArrayList<>();
    items.add(new HomeItem(R.string.telegram, R.drawable.ic_send_holo_light, TGScreenActivity.class, "#299bd3", false, false));
    items.add(new HomeItem(R.string.facebook_status, R.drawable.logo_facebook, FBStatusScreenActivity.class, "#3b5998"));
    items.add(new HomeItem(R.string.instagram, R.drawable.logo_instagram, InstagramActivity.class, "#b60a93", false, false));
    items.add(new HomeItem(R.string.iphone_sms, R.drawable.ic_ios_message, iPhoneSMSScreenActivity.class, "#75DC57", false, false));
    items.add(new HomeItem(R.string.google_search, R.drawable.logo_google, GSearchActivity.class, "#4585F1"));
    items.add(new HomeItem(R.string.google_translator, R.drawable.logo_gtranslate, GTranslateActivity.class, "#377cf2"));
    items.add(new HomeItem(R.string.ask_fm, R.drawable.logo_askfm, AskFMActivity.class, "#027EAF"));
    // Math.random is in [0,1), so r is 1, 2 or 3; e.g. 0.7 gives 3.1, truncated to 3, so the
    // spacer is inserted at index 6, which is still a valid insert point in the seven-entry list.
    int r = (int) (Math.random() * 3 + 1);
    items.add(r*2, createSpacer());
  }
}
