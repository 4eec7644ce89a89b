/*
 * Holds a theme's primary, secondary, background and accent colors and a toolbar overlap dimension
 * resource, with static factories that each build a new Theme for one preset. defaultTheme returns
 * the navy preset. Callers read the values through the getters, and the setters can still change a
 * Theme after a factory has built it.
 */
package com.zennolor.yazzy.ui.screen;

import android.graphics.Color;

import com.zennolor.yazzy.R;

public class Theme {
    /**
     * Colors are packed ARGB ints as Color.parseColor returns them; "#rrggbb" gets alpha 0xFF, so
     * "#30477b" becomes 0xFF30477B.
     */
    private int primaryColor;
    private int secondaryColor;
    private int backgroundColor;
    private int accentColor;
    /**
     * Factories that don't call setToolbarOverlapDimenId, such as lightTheme, keep this overlap.
     */
    private int toolbarOverlapDimenId = R.dimen.toolbar_overlap_default;

    /**
     * Each call builds a new Theme, so changing the returned object leaves later defaults
     * unaffected.
     */
    public static Theme defaultTheme() {
        return navyTheme();
    }


    public static Theme blueTheme() {
        Theme t = new Theme();
        t.setPrimaryColor(Color.parseColor("#30477b"));
        t.setSecondaryColor(Color.parseColor("#abb5ce"));
        t.setBackgroundColor(Color.parseColor("#4167b2"));
        t.setAccentColor(Color.WHITE);
        t.setToolbarOverlapDimenId(R.dimen.toolbar_overlap_blue);
        t.setDividerColor(Color.parseColor("#dddee3"));
        return t;
    }

    public static Theme lightTheme() {
        Theme t = new Theme();
        t.setPrimaryColor(Color.parseColor("#f7f7f7"));
        t.setSecondaryColor(Color.BLACK);
        t.setBackgroundColor(Color.parseColor("#f7f7f7"));
        t.setAccentColor(Color.BLACK);
        return t;
    }

    public static Theme darkTheme() {
        Theme t = new Theme();
        t.setPrimaryColor(Color.parseColor("#b2b2b2"));
        t.setSecondaryColor(Color.WHITE);
        t.setBackgroundColor(Color.parseColor("#fafafa"));
        t.setAccentColor(Color.BLACK);
        t.setDividerColor(Color.WHITE);
        t.setToolbarOverlapDimenId(R.dimen.toolbar_overlap_dark);
        return t;
    }

    public static Theme navyTheme() {
        Theme t = new Theme();
        t.setPrimaryColor(Color.parseColor("#426382"));
        t.setSecondaryColor(Color.parseColor("#b3c1cc"));
        t.setBackgroundColor(Color.parseColor("#517da2"));
        t.setAccentColor(Color.WHITE);
        t.setToolbarOverlapDimenId(R.dimen.toolbar_overlap_navy);
        return t;
    }

    /**
     * Sets no overlap, so the default dimension id stays.
     */
    public static Theme whatsAppTheme() {
        Theme t = new Theme();
        t.setPrimaryColor(Color.parseColor("#054d44"));
        t.setSecondaryColor(Color.WHITE);
        t.setBackgroundColor(Color.parseColor("#075e54"));
        t.setAccentColor(Color.WHITE);
        return t;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getToolbarOverlapDimenId() {
        return toolbarOverlapDimenId;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setToolbarOverlapDimenId(int toolbarOverlapDimenId) {
        this.toolbarOverlapDimenId = toolbarOverlapDimenId;
    }

    public void setDividerColor(int color) {

    }
}
