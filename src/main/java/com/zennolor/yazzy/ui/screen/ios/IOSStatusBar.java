/*
 * Draws an imitation phone status bar from a StatusBarConfig: carrier name, signal dots, Wi-Fi
 * icon, clock and battery level. Construction inflates the layout, creates a default config and
 * calls refresh, which renders every element from the config. setStatusBarConfig swaps the whole
 * config and refreshes, while setTime changes only the clock. Levels are percentages stored as
 * shorts and turned into fractions for the bitmap builders. StatusBarConfig holds the values, can
 * be copied and serialized, and calls its listener, when one is set, from each setter.
 */
package com.zennolor.yazzy.ui.screen.ios;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.yazzy.ui.screen.Theme;

import com.zennolor.yazzy.R;

import java.io.Serializable;

public class IOSStatusBar extends RelativeLayout {

    /**
     * Created by initViews before the first refresh and replaced by setStatusBarConfig.
     */
    private StatusBarConfig statusConfig;

    private ImageView wifiIcon;
    private ImageView signalIcon;
    private ImageView batteryIcon;

    private TextView timeView;
    private TextView batteryPercentView;
    private TextView carrierView;

    /**
     * Initialized before the constructor body calls initViews, so refresh and the colour block can
     * both use it. It supplies the background, the text colours and the signal dot colour.
     */
    private Theme theme = Theme.lightTheme();

    @SuppressLint("SetTextI18n")
    private void refresh() {
        // Hidden icons use GONE, so they take no space in the layout.
        if (statusConfig.getWifiVisible()) {
            wifiIcon.setVisibility(VISIBLE);
            wifiIcon.setImageBitmap(createWifiBitmap(statusConfig.getWifiLevel() / 100f));
        } else {
            wifiIcon.setVisibility(GONE);
        }

        if (statusConfig.getSignalVisible()) {
            signalIcon.setVisibility(VISIBLE);
            signalIcon.setImageBitmap(createSignalBitmap(statusConfig.getSignalLevel() / 100f));
        } else {
            signalIcon.setVisibility(GONE);
        }

        // Battery is updated unconditionally; unlike Wi-Fi and signal, it has no visibility
        // switch.
        batteryPercentView.setText(statusConfig.getBatteryLevel() + "%");
        batteryIcon.setImageBitmap(createBatteryBitmap(statusConfig.getBatteryLevel() / 100f));

        timeView.setText(statusConfig.getTime());

        // A null carrier name, which is the default, shows as empty text.
        carrierView.setText(statusConfig.getCarrierName());
    }

    /**
     * Decodes a fresh copy of the battery image on each call and paints the fill over it. The fill
     * colour comes from comparing the fraction with 0.2 and 0.6: 15% gives the first colour, 50%
     * the second, and 80% black.
     */
    private Bitmap createBatteryBitmap(float level) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can draw only on a mutable bitmap.
        options.inMutable = true;

        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ios_battery, options);
        Canvas cv = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (level <= 0.2)
            paint.setColor(0xfffd372c);
        else if (level <= 0.6)
            paint.setColor(0xfffec806);
        else
            paint.setColor(0xff000000);
        // The fill spans x = 2 to 43 × level, so 50% ends at 21.5 and 100% ends at 43.
        cv.drawRoundRect(new RectF(2, 2, 43f * level, 17), 2, 2, paint);

        return bmp;
    }

    /**
     * Draws five circles of radius 6 at x = 8, 24, 40, 56 and 72. The first (int)(level × 5) are
     * filled and the rest outlined. For 50%, 2.5 truncates to 2 filled dots; only 100% fills all
     * five.
     */
    private Bitmap createSignalBitmap(float level) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        int nDots = (int) (level * 5);

        // ARGB_4444 keeps transparency around the circles at half the memory of ARGB_8888.
        Bitmap bmp = Bitmap.createBitmap(83, 15, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(theme.getSecondaryColor());
        int centerX = 8;
        for (int i = 0; i < 5; i++) {
            if (i < nDots)
                paint.setStyle(Paint.Style.FILL);
            else
                paint.setStyle(Paint.Style.STROKE);
            cv.drawCircle(centerX, 7, 6, paint);
            centerX += 16;
        }

        return bmp;
    }

    private Bitmap createWifiBitmap(float level) {

        // Bars = (int)(level × 3): 0–33% gives 0, 34–66% gives 1, 67–99% gives 2, and 100% falls
        // to the full image. For 50%, 1.5 truncates to 1.
        int nBars = (int) (level * 3);

        switch (nBars) {
            case 0:
                return BitmapFactory.decodeResource(getResources(), R.drawable.ios_wifi_0);

            case 1:
                return BitmapFactory.decodeResource(getResources(), R.drawable.ios_wifi_1);

            case 2:

                return BitmapFactory.decodeResource(getResources(), R.drawable.ios_wifi_2);

            default:
                return BitmapFactory.decodeResource(getResources(), R.drawable.ios_wifi_3);
        }
    }

    private void initViews(Context context) {
        // Puts the children into this layout, so the lookups below must come after it.
        inflate(getContext(), R.layout.ios_status_bar, this);

        timeView = findViewById(R.id.time);
        batteryPercentView = findViewById(R.id.batteryPercentage);
        carrierView = findViewById(R.id.operatorName);
        wifiIcon = findViewById(R.id.wifiIcon);
        signalIcon = findViewById(R.id.operatorSignal);
        batteryIcon = findViewById(R.id.batteryIcon);

        statusConfig = new StatusBarConfig();

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Roman.ttf");
        if (type != null) {
            timeView.setTypeface(type);
            batteryPercentView.setTypeface(type);
            carrierView.setTypeface(type);
        }

        // Runs before the colours below are set, so text colours are applied after the first
        // render.
        refresh();

        if (theme != null) {
            setBackgroundColor(theme.getPrimaryColor());
            timeView.setTextColor(theme.getSecondaryColor());
            batteryPercentView.setTextColor(theme.getSecondaryColor());
            carrierView.setTextColor(theme.getSecondaryColor());
        }
    }

    public StatusBarConfig getStatusBarConfig() {
        return statusConfig;
    }

    /**
     * Keeps a reference to the passed object. Later setter calls on it change the stored values
     * but reach this view only through the config's listener.
     */
    public void setStatusBarConfig(StatusBarConfig statusConfig) {
        this.statusConfig = statusConfig;
        refresh();
    }

    /**
     * Updates the config and the clock text without a full refresh.
     */
    public void setTime(String time) {
        statusConfig.setTime(time);
        if (timeView != null) {
            timeView.setText(time);
        }
    }

    public IOSStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public IOSStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IOSStatusBar(Context context) {
        super(context);
        initViews(context);
    }


    public static class StatusBarConfig implements Serializable {
        /**
         * Read as percentages: refresh divides each by 100.
         */
        private short batteryLevel = 50;
        private short wifiLevel = 50;
        private short signalLevel = 50;

        private boolean wifiVisible = true;
        private boolean signalVisible = true;

        /**
         * Empty until setTime; IOSScreen sets it when it creates the bar.
         */
        private String time = "";


        private String carrierName;

        /**
         * Serializing the config needs this to be null or itself serializable, since the interface
         * does not extend Serializable.
         */
        private StatusBarListener listener;

        public StatusBarConfig() {

        }

        public short getBatteryLevel() {
            return batteryLevel;
        }

        public String getCarrierName() {
            return carrierName;
        }

        public short getSignalLevel() {
            return signalLevel;
        }

        public String getTime() {
            return time;
        }

        public short getWifiLevel() {
            return wifiLevel;
        }

        public boolean getSignalVisible() {
            return signalVisible;
        }

        public boolean getWifiVisible() {
            return wifiVisible;
        }

        /**
         * Each setter stores the value first, then notifies the listener if one is present; none
         * of them redraws the view.
         */
        public void setBatteryLevel(short batteryLevel) {
            this.batteryLevel = batteryLevel;
            if (listener != null)
                listener.onBatteryLevelChanged(batteryLevel);
        }

        public void setCarrierName(String carrierName) {
            this.carrierName = carrierName;
            if (listener != null)
                listener.onCarrierNameChanged(carrierName);
        }

        public void setSignalVisible(boolean signalVisible) {
            this.signalVisible = signalVisible;
            if (listener != null)
                listener.onSignalVisibleChanged(signalVisible);
        }

        public void setSignalLevel(short signalLevel) {
            this.signalLevel = signalLevel;
            if (listener != null)
                listener.onSignalLevelChanged(signalLevel);
        }

        public void setTime(String time) {
            this.time = time;
            if (listener != null)
                listener.onTimeChanged(time);
        }

        public void setWifiVisible(boolean wifiVisible) {
            this.wifiVisible = wifiVisible;
            if (listener != null)
                listener.onWifiVisibleChanged(wifiVisible);
        }

        public void setWifiLevel(short wifiLevel) {
            this.wifiLevel = wifiLevel;
            if (listener != null)
                listener.onWifiLevelChanged(wifiLevel);
        }

        /**
         * Copies every value but not the listener, so the copy starts with none.
         */
        public StatusBarConfig(StatusBarConfig cfg) {
            this.time = cfg.time;

            this.batteryLevel = cfg.batteryLevel;
            this.wifiLevel = cfg.wifiLevel;
            this.signalLevel = cfg.signalLevel;

            this.signalVisible = cfg.signalVisible;
            this.wifiVisible = cfg.wifiVisible;

            this.carrierName = cfg.carrierName;
        }

        /**
         * One callback per setter, each receiving the new value.
         */
        public interface StatusBarListener {
            void onWifiVisibleChanged(boolean visible);
            void onTimeChanged(String time);
            void onSignalVisibleChanged(boolean visible);
            void onSignalLevelChanged(short level);
            void onBatteryLevelChanged(short level);
            void onWifiLevelChanged(short level);
            void onCarrierNameChanged(String carrierName);
        }

    }

}
