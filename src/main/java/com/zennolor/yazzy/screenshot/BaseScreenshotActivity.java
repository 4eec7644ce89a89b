package com.zennolor.yazzy.screenshot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.AdsManager;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A base activity with tabs: form pages, then a last page (ScreenshotFragment) that shows the
 * image drawn by captureContent() and saves or shares it.
 */
public abstract class BaseScreenshotActivity extends StoragePermissionActivity {

    protected ViewPager viewPager;
    protected ScreenshotFragment fragment;
    private String imagePrefix;

    /**
     * Draws the fake screenshot from the current form values.
     */
    protected abstract Bitmap captureContent();

    /**
     * Sets the toolbar (title titleRes, Up), the tabs and the pager; saved images are named
     * imagePrefix + date.
     */
    protected void setupLayout(int titleRes, String imagePrefix) {
        this.imagePrefix = imagePrefix;
        setContentView(R.layout.activity_screenshot);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.pager);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Call after the pager's adapter is set.
     */
    protected void setupTabs() {
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Draws the image again into the last page, if that page exists.
     */
    public void refreshFragment() {
        if (fragment != null) {
            fragment.refresh();
        }
    }

    public void goToLastPage() {
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
    }

    /**
     * True if the storage permission is held; otherwise it asks for it and returns false.
     */
    public boolean ensureStoragePermission(int requestCode) {
        return checkStoragePermission(requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 213 is the request code of the save action
        if (requestCode == 213) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private File writeImage(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            captureContent().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private void showSnackbar(int text, int action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator_layout), text, Snackbar.LENGTH_LONG);
        if (listener != null) {
            snackbar.setAction(action, listener);
        }
        snackbar.show();
    }

    /**
     * Saves the image in the Yazzy folder, with the snackbar "Image saved" and its Open action.
     */
    void saveImage() {
        String name = imagePrefix + DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".jpg";
        File root = Screen.savedImagesRoot();
        File file;
        try {
            file = writeImage(new File(new File(root, "Yazzy"), name));
        } catch (IOException | RuntimeException e) {
            showSnackbar(R.string.image_saving_error, 0, null);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        showSnackbar(R.string.image_saved, R.string.open, v -> {
            Intent open = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(this, "com.zennolor.yazzy.fileProvider", file), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(open);
        });
        PermissionHelper.onImageSaved(this);
        AdsManager.getInstance(this).showIfDue(false, 90000L);
    }

    /**
     * Hands the image to another app through the FileProvider; it needs no storage permission.
     */
    void shareImage() {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, "com.zennolor.yazzy.fileProvider",
                    writeImage(new File(new File(getCacheDir(), "shared"), imagePrefix + "share.jpg")));
        } catch (IOException | RuntimeException e) {
            showSnackbar(R.string.image_saving_error, 0, null);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * The last page: the image drawn by the host's captureContent(), with save and share.
     */
    public static class ScreenshotFragment extends Fragment {

        private ImageView imageView;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A page restored by the pager is not created through the adapter, so it registers
            // itself here.
            ((BaseScreenshotActivity) context).fragment = this;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_screenshot, container, false);
            imageView = view.findViewById(R.id.screenshot_image);
            refresh();
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            imageView = null;
        }

        void refresh() {
            if (imageView != null && getActivity() != null) {
                imageView.setImageBitmap(((BaseScreenshotActivity) getActivity()).captureContent());
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.screenshot_page, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            BaseScreenshotActivity activity = (BaseScreenshotActivity) getActivity();
            if (item.getItemId() == R.id.save) {
                if (activity.ensureStoragePermission(213)) {
                    activity.saveImage();
                }
                return true;
            } else if (item.getItemId() == R.id.share) {
                activity.shareImage();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
