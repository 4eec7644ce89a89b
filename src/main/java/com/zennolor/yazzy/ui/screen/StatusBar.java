/*
 * Draws a phone-style status bar whose contents come from a StatusBarConfig rather than the
 * device: a time label plus signal, wifi and battery icons whose filled part reflects a level, all
 * tinted by a Theme. init inflates the layout, finds the child views, fills them through
 * refreshViews and colors them through applyTheme. refreshViews builds each icon bitmap with
 * composeIcon or cropIcon from a level taken as a percentage. StatusBarConfig carries the values
 * and can be copied and serialized, and each of its setters notifies an optional listener.
 */
package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.yazzy.support.ScreenUtils;

import com.zennolor.yazzy.R;

import java.io.Serializable;

public class StatusBar extends LinearLayout {

    private TextView timeView;
    private ImageView signalIcon;
    private ImageView wifiIcon;
    private ImageView batteryIcon;

    /**
     * Replaced by setStatusBarConfig, which redraws; changing the object returned by
     * getStatusBarConfig does not redraw the icons by itself.
     */
    private StatusBarConfig statusBarConfig;

    /**
     * applyTheme skips a null theme, so setTheme(null) keeps the colors already applied.
     */
    private Theme theme = Theme.defaultTheme();

    private void applyTheme() {
        if (theme != null) {
            setBackgroundColor(theme.getPrimaryColor());
            timeView.setTextColor(theme.getSecondaryColor());
            signalIcon.setColorFilter(theme.getSecondaryColor());
            wifiIcon.setColorFilter(theme.getSecondaryColor());
            batteryIcon.setColorFilter(theme.getSecondaryColor());
        }
    }

    /**
     * Levels are divided by 100, so a signal level of 50 gives a fill of 0.5. Signal and wifi can
     * be hidden with GONE, while the battery icon is always shown. Signal and battery fill from
     * the bottom through composeIcon, and wifi fills from the left through cropIcon.
     */
    private void refreshViews() {
        if(statusBarConfig.isSignalVisible()) {
            signalIcon.setVisibility(VISIBLE);
            signalIcon.setImageBitmap(composeIcon(R.drawable.ic_signalna,
                    R.drawable.ic_signal_transparent, statusBarConfig.getSignalLevel()/(float)100));
        }else {
            signalIcon.setVisibility(GONE);
        }

        if(statusBarConfig.isWifiVisible()) {
            wifiIcon.setVisibility(VISIBLE);
            wifiIcon.setImageBitmap(cropIcon(R.drawable.ic_wifi_plain,
                    R.drawable.ic_wifi_transparent, statusBarConfig.getWifiLevel()/(float)100));
        }else {
            wifiIcon.setVisibility(GONE);
        }

        batteryIcon.setImageBitmap(composeIcon(R.drawable.ic_battery_plain,
                R.drawable.ic_battery_transparent, statusBarConfig.getBatteryLevel()/(float)100));

        timeView.setText(statusBarConfig.getTime());
    }


    private void init(Context context) {
        // The layout must be inflated before the lookups below, and those views must exist before
        // refreshViews and applyTheme touch them.
        inflate(getContext(), R.layout.status_bar, this);

        timeView = (TextView) findViewById(R.id.time);
        signalIcon = (ImageView) findViewById(R.id.signalStatus);
        wifiIcon = (ImageView) findViewById(R.id.wifiStatus);
        batteryIcon = (ImageView) findViewById(R.id.batteryStatus);

        statusBarConfig = new StatusBarConfig();

        // Sets only a minimum, so the bar can grow taller than the status-bar height.
        setMinimumHeight(Math.round(ScreenUtils.getStatusBarHeight(context)));

        setOrientation(HORIZONTAL);

        refreshViews();



        applyTheme();
    }

    /**
     * Instantiates the receiver.
     */
    public StatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Instantiates the receiver.
     */
    public StatusBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p/>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @see #StatusBar(Context, AttributeSet, int)
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * The plain icon is decoded twice, once to draw and once as a mask. It is drawn over the
     * background shifted down by height*(1-level): for a 40-pixel icon at level 0.25 it starts at
     * y=30, covering the bottom quarter. Drawing the mask with DST_IN then keeps the canvas only
     * where the plain icon is opaque, so the result takes the icon's outline. At level 0 the
     * offset equals the full height.
     */
    public Bitmap composeIcon(int screenIcon, int backgroundIcon, float level) {
        Bitmap screenMask = BitmapFactory.decodeResource(getContext().getResources(), screenIcon);
        Bitmap screen = BitmapFactory.decodeResource(getContext().getResources(), screenIcon);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // The background must be decoded mutable because a Canvas can only draw into a mutable
        // bitmap; it is decoded fresh on each call and becomes the returned bitmap.
        Bitmap battery = BitmapFactory.decodeResource(getResources(), backgroundIcon, options);

        Bitmap result = battery;

        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        mCanvas.drawBitmap(screen, 0, screen.getHeight() * (1 - level), mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(screenMask, 0, 0, mPaint);
        mPaint.setXfermode(null);

        return result;
    }

    public Bitmap cropIcon(int icon, int background, float level) {
        Bitmap screen = BitmapFactory.decodeResource(getContext().getResources(), icon);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap wifi = BitmapFactory.decodeResource(getResources(), background, options);
        Bitmap result = wifi;

        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Copies only the left part of the icon onto the same spot of the background, with no
        // mask: a 48-pixel-wide icon at level 0.5 gives cropWidth 24, and the cast truncates any
        // fraction. At level 0 the rectangle is empty and the background is returned unchanged.
        int cropWidth = (int) (screen.getWidth()*level);
        Rect subsetArea = new Rect(0, 0, cropWidth, screen.getHeight());
        mCanvas.drawBitmap(screen, subsetArea, subsetArea, mPaint);

        return result;
    }

    public StatusBarConfig getStatusBarConfig() {
        return statusBarConfig;
    }

    public void setStatusBarConfig(StatusBarConfig statusBarConfig) {
        this.statusBarConfig = statusBarConfig;

        refreshViews();
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
        applyTheme();
    }

    /**
     * Updates the config, which notifies its listener, and sets the label directly, without
     * rebuilding the icons.
     */
    public void setTime(String time) {
        statusBarConfig.setTime(time);
        if(timeView != null) {
            timeView.setText(time);
        }
    }

    /**
     * Plain value holder for the bar; each setter stores its value and then notifies the listener,
     * if one is set.
     */
    public static class StatusBarConfig implements Serializable {
        public interface Listener {
            void onTimeChanged(String time);
            void onBatteryLevelChanged(short level);
            void onSignalLevelChanged(short level);
            void onWifiLevelChanged(short level);
            void onWifiVisibleChanged(boolean visible);
            void onSignalVisibleChanged(boolean visible);
        }

        private String time = "";
        /**
         * Levels are read as percentages; 50 draws a half-filled icon.
         */
        private short batteryLevel = 50;
        private short signalLevel = 50;
        private short wifiLevel = 50;
        private boolean wifiVisible = true;
        private boolean signalVisible = true;

        private Listener listener;

        /**
         * Copies the six displayed values but not the listener.
         */
        public StatusBarConfig(StatusBarConfig statusBarConfig) {
            this.time = statusBarConfig.time;
            this.batteryLevel = statusBarConfig.batteryLevel;
            this.signalLevel = statusBarConfig.signalLevel;
            this.wifiLevel = statusBarConfig.wifiLevel;
            this.wifiVisible = statusBarConfig.wifiVisible;
            this.signalVisible = statusBarConfig.signalVisible;
        }

        public StatusBarConfig() {
        }

        public short getBatteryLevel() {
            return batteryLevel;
        }

        public short getWifiLevel() {
            return wifiLevel;
        }

        public String getTime() {
            return time;
        }

        public short getSignalLevel() {
            return signalLevel;
        }

        public boolean isWifiVisible() {
            return wifiVisible;
        }

        public boolean isSignalVisible() {
            return signalVisible;
        }

        public void setBatteryLevel(short batteryLevel) {
            this.batteryLevel = batteryLevel;
            if (listener != null) {
                listener.onBatteryLevelChanged(batteryLevel);
            }
        }

        public void setWifiVisible(boolean wifiVisible) {
            this.wifiVisible = wifiVisible;
            if (listener != null) {
                listener.onWifiVisibleChanged(wifiVisible);
            }
        }

        public void setWifiLevel(short wifiLevel) {
            this.wifiLevel = wifiLevel;
            if (listener != null) {
                listener.onWifiLevelChanged(wifiLevel);
            }
        }

        public void setTime(String time) {
            this.time = time;
            if (listener != null) {
                listener.onTimeChanged(time);
            }
        }

        public void setSignalVisible(boolean signalVisible) {
            this.signalVisible = signalVisible;
            if (listener != null) {
                listener.onSignalVisibleChanged(signalVisible);
            }
        }

        public void setSignalLevel(short signalLevel) {
            this.signalLevel = signalLevel;
            if (listener != null) {
                listener.onSignalLevelChanged(signalLevel);
            }

        }
    }
}
