package com.zennolor.yazzy.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.zennolor.yazzy.support.AnalyticsLogger;
import com.zennolor.yazzy.support.ScreenUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.zennolor.yazzy.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Root view that stacks, top to bottom, an optional status bar, a toolbar, the main screen of type
 * M and an optional navigation bar. It draws itself scaled down and can be saved as a JPEG.
 */
public abstract class Screen<M extends ViewGroup> extends LinearLayout {

    protected Toolbar toolbar;

    private NavigationBar navigationBar;

    protected StatusBar statusBar;

    protected M mainScreen;

    private boolean hasNavigationBar = false;

    private boolean layoutPending = false;

    private int width;
    private int height;

    private boolean statusBarEnabled = false;

    /**
     * Drawn at 70% in both axes, while the measured size stays the full size from updateSize.
     */
    private float scale = 0.70f;
    /**
     * Instantiates the receiver.
     */
    public Screen(Context context) {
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
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #Screen(Context, AttributeSet, int)
     */
    public Screen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *                 (beyond what is included in the theme). This may either be an attribute
     *                 resource, whose value will be retrieved from the current theme, or an
     *                 explicit style resource.
     * @see #Screen(Context, AttributeSet)
     */
    public Screen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setBackgroundColor(Color.LTGRAY);

        setClipChildren(false);

        // The bars and the main screen are stacked top to bottom, whatever the inflating layout says.
        setOrientation(VERTICAL);

        // Both flags are read once, before the children are added. Changing ScreenBitmaps.statusBarEnabled
        // or navigationBarEnabled later, or calling setStatusBarEnabled, does not add or remove bars on an
        // existing Screen.
        statusBarEnabled = ScreenBitmaps.statusBarEnabled;
        hasNavigationBar = ScreenBitmaps.navigationBarEnabled;

        if(getStatusBarEnabled()) {
            addStatusBar(context);
        }
        // Order matters: addMainScreen reads toolbar.theme, so the toolbar must exist first, and
        // the order of addView calls gives the vertical order.
        addToolbar(context);
        addMainScreen(context);
        if(hasNavigationBar)
            addNavigationBar(context);

        // saveScreenshot copies this drawing cache.
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        ViewCompat.setElevation(this, 4.0F);
    }

    /**
     * Forces an exact measure and layout at the size from updateSize. Both values are 0 until
     * onAttachedToWindow has run.
     */
    private void relayout() {
        measure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public void updateSize() {
        WindowManager wm = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        final Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int navBarHeight = 0;
        // navBarHeight stays 0 when the device has no navigation bar, so no correction is made
        // below.
        if(ScreenUtils.hasNavigationBar(getContext())) {
            //Navigation bar
            navBarHeight = ScreenUtils.getNavigationBarHeight(getContext());
        }

        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        Point size = new Point();
        // From API 17 the real display size includes the system navigation bar. Its height is
        // subtracted when this screen draws no NavigationBar of its own. Example: real height 1920
        // with a 126 px bar gives 1794.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){

            display.getRealSize(size);
            int realHeight = size.y;
            if(!hasNavigationBar) {
                realHeight -= navBarHeight;
            }

            this.height = realHeight;
            this.width = size.x;

        }
        else if (!hasHomeKey && hasNavigationBar){

            // Before API 17 the metrics exclude the navigation bar, so its height is added back
            // when this screen draws one and the device has no hardware home key.
            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;


            this.height += navBarHeight;

        }
        else {

            this.height = metrics.heightPixels;
            this.width = metrics.widthPixels;

        }
        // Without layout params the new size is kept only in the fields, and onMeasure still
        // reports it.
        if(getLayoutParams() != null) {
            getLayoutParams().height = this.height;
            getLayoutParams().width = this.width;
        }
    }

    protected abstract M createMainScreen(Context context);

    protected void addMainScreen(Context context) {
        M screen = createMainScreen(context);

        this.mainScreen = screen;

        this.mainScreen.setClipToPadding(false);

        addView(this.mainScreen);
        ((LayoutParams)this.mainScreen.getLayoutParams()).weight = 1;

        // Weight 1 gives the main screen all space the other bars leave. The negative top margin,
        // equal to the toolbar image height, pulls it up under the toolbar. toolbar.theme must be
        // non-null here.
        mainScreen.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        ((LayoutParams) this.mainScreen.getLayoutParams()).topMargin = -getResources().getDimensionPixelSize(toolbar.theme.getToolbarOverlapDimenId());

        // Elevation exists from Lollipop on. The higher z keeps the toolbar drawn over the main
        // screen that overlaps it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setZ(1);
            this.mainScreen.setZ(0);
        }
    }

    protected void addNavigationBar(Context context) {
        NavigationBar navigationBar = new NavigationBar(context);
        this.navigationBar = navigationBar;

        addView(navigationBar);
        this.navigationBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.navigationBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected void addStatusBar(Context context) {

        StatusBar statusBar = new StatusBar(context);
        this.statusBar = statusBar;
        this.statusBar.setTime(DateUtils.formatDateTime(getContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        addView(this.statusBar);
        this.statusBar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected void addToolbar(Context context) {

        Toolbar toolbar = new Toolbar(context);
        this.toolbar = toolbar;

        this.toolbar.setTitle("Prova");

        addView(this.toolbar);
        this.toolbar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public M getMainScreen() {
        return mainScreen;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public boolean getStatusBarEnabled() {
        return statusBarEnabled;
    }

    public void setStatusBarEnabled(boolean statusBarEnabled) {
        this.statusBarEnabled = statusBarEnabled;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The folder that holds the Yazzy folder of saved images: the storage root, and from API 29
     * Pictures, since the storage root is no longer writable.
     */
    public static File savedImagesRoot() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : Environment.getExternalStorageDirectory();
    }

    /**
     * Returns the absolute path of the JPEG, or null when the drawing cache cannot be copied, the
     * folder cannot be created or the file cannot be written (a toast is shown then). The folder is
     * Yazzy in savedImagesRoot().
     */
    public String saveScreenshot() {

        AnalyticsLogger.logSavingImage(getImageNameSuffix());

        buildDrawingCache();

        Bitmap bitmap;
        try {
            // The copy lets the bitmap be recycled below without touching the view's own cache.
            bitmap = Bitmap.createBitmap(getDrawingCache());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getContext(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
            return null;
        }

        File root = savedImagesRoot();
        String folderPath = root.toString() + File.separator +"Yazzy"+File.separator;
        File folder = new File(folderPath);
        // mkdirs returns false when the folder already exists, so saving fails only if the folder
        // is still missing.
        boolean success = folder.mkdirs();
        if(!success && !folder.exists()) {
            Toast.makeText(getContext(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Names have minute resolution, as <suffix>_yyyyMMdd_HHmm.jpg, so two saves within the
        // same minute write the same file.
        String filename = getImageNameSuffix()+"_"+ DateFormat.format("yyyyMMdd_HHmm", System.currentTimeMillis()).toString()+".jpg";
        File f = new File(folder, filename);
        // The stream is closed even when writing fails.
        try (FileOutputStream stream = new FileOutputStream(f))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            stream.flush();
            stream.close();

            // Registers the file with the media scanner so gallery apps list it. The callback does
            // nothing.
            MediaScannerConnection.scanFile(getContext(),
                    new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri)
                        {
                        }
                    });

        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), R.string.image_saving_error, Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            f = null;
        }finally {
            // The copied bitmap is recycled whether writing succeeded or not.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        destroyDrawingCache();
        return f == null ? null : f.getAbsolutePath();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSize();
    }

    protected abstract String getImageNameSuffix();

    /**
     * relayout measures again, which calls back into this method. layoutPending flips so that the
     * nested call does not relayout, and each outside measure pass causes exactly one extra pass
     * instead of endless recursion.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setScaleY(scale);
        setScaleX(scale);

        if(!layoutPending) {
            layoutPending = true;
            relayout();
        } else {
            layoutPending = false;
        }

        // Reports the size from updateSize whatever the parent's specs asked for.
        setMeasuredDimension(width, height);// Need to call this to report size to parent
    }
}
