package com.zennolor.yazzy.ui.screen.ios;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.support.TutorialPrefs;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.theartofdev.edmodo.cropper.CropImage;

import com.zennolor.yazzy.R;

/**
 * Base activity with a toolbar, back button, floating action menu and the screen fragment. It
 * also handles storage permission before saving and picking images.
 */
public abstract class ScreenActivity<S extends ImageCropFragment> extends AppCompatActivity {

    protected S fragment;
    protected Menu optionsMenu;
    protected AppCompatImageView tutorialButton;
    protected Toolbar toolbar;
    protected com.github.clans.fab.FloatingActionMenu actionMenu;
    protected FloatingActionButton firstActionButton;
    protected FloatingActionButton secondActionButton;
    protected View dimOverlay;
    /**
     * Set by the received / sent image actions before the picker opens; subclasses read it when
     * the cropped image comes back.
     */
    protected boolean isReceived;

    /**
     * Asks again with the same request code, so the answer still reaches
     * onRequestPermissionsResult.
     */
    private void showStoragePermissionRationale(final int requestCode) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.permission_request);
        alertBuilder.setMessage(R.string.storage_permission_details);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(ScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    protected abstract void onFirstActionClicked();

    protected abstract void onSecondActionClicked();

    protected abstract void onTutorialButtonClicked();

    /**
     * The optional "other" action; screens without that button need not override it.
     */
    protected void showOtherDialog() {
    }

    protected abstract S createScreenFragment(boolean isFullVersion);

    /**
     * The tutorial is marked as shown as soon as it appears, so closing it early still stops it
     * coming back.
     */
    private void showTutorialIfNeeded() {
        if (!TutorialPrefs.getInstance(this).isTutorialShown()) {
            TapTarget tapTarget = TapTarget.forView(tutorialButton, getString(R.string.click_to_show_tutorial)).transparentTarget(true);
            TapTargetView.showFor(this, tapTarget);
            TutorialPrefs.getInstance(this).markTutorialShown();
        }
    }

    protected void initViews() {
        toolbar = findViewById(R.id.main_toolbar);
        // Must run before getSupportActionBar, which otherwise has no bar to return.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {

            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        tutorialButton = findViewById(R.id.button_back);
        tutorialButton.setOnClickListener(v -> onTutorialButtonClicked());
        showTutorialIfNeeded();
        // A fragment restored after re-creation is reused, so only one screen is ever added.
        fragment = (S) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = createScreenFragment(true);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null).commit();
        }
        actionMenu = findViewById(R.id.fab_menu);
        if (actionMenu != null) {
            actionMenu.setClosedOnTouchOutside(true);
        }
        dimOverlay = findViewById(R.id.dim_overlay);
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(dimOverlay);
                    animator.alpha(0.6f);
                    animator.setDuration(100);
                    animator.withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            dimOverlay.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(dimOverlay);
                    animator.alpha(0f);
                    animator.setDuration(100);
                    animator.withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            dimOverlay.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });


        firstActionButton = findViewById(R.id.fab_import_photo);
        firstActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFirstActionClicked();
                actionMenu.close(true);
            }
        });


        secondActionButton = findViewById(R.id.fab_translate_photo);
        secondActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSecondActionClicked();
                actionMenu.close(true);
            }
        });

        // The image and "other" buttons exist only in some layouts.
        View receivedImageButton = findViewById(R.id.fab_received_image);
        if (receivedImageButton != null)
            receivedImageButton.setOnClickListener(view -> {
                isReceived = true;
                checkStoragePermission(232);
                actionMenu.close(true);
            });
        View sentImageButton = findViewById(R.id.fab_sent_image);
        if (sentImageButton != null)
            sentImageButton.setOnClickListener(view -> {
                isReceived = false;
                checkStoragePermission(232);
                actionMenu.close(true);
            });
        View otherButton = findViewById(R.id.fab_other);
        if (otherButton != null)
            otherButton.setOnClickListener(view -> {
                showOtherDialog();
                actionMenu.close(true);
            });

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Runs the action of a granted request: 213 saves the image, 5 and 133 let the fragment pick
     * a background or an avatar, 232 picks an image for a message here.
     */
    private void onStoragePermissionGranted(int requestCode) {
        if (requestCode == 213)
            fragment.saveImage();
        else if (requestCode == 5)
            PermissionHelper.pickImage(fragment, ImageCropFragment.rectangleCropRequest);
        else if (requestCode == 133)
            PermissionHelper.pickImage(fragment, ImageCropFragment.ovalCropRequest);
        else if (requestCode == 232)
            PermissionHelper.pickImage(this, 7);
    }

    /**
     * Returns true only if permission is already granted (always from API 30, where writing the
     * shared Pictures folder needs none). Otherwise it starts a request and returns false, and the
     * result arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionRationale(requestCode);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
            return false;
        } else {
            onStoragePermissionGranted(requestCode);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An image picked for a message is cropped freely; the crop result comes back here too.
        if (requestCode == 7 && resultCode == RESULT_OK && data != null && data.getData() != null)
            CropImage.activity(data.getData()).start(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Assumes the menu was opened from an AdapterView. Subclasses get the info as-is.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.context_delete:
                onContextDelete(info);
                return true;
            case R.id.context_share:
                onContextEdit(info);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * -1 means no context menu. Subclasses override this to supply a menu resource.
     */
    protected int getContextMenuResId() {
        return -1;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        int res = getContextMenuResId();
        if (res != -1)
            inflater.inflate(res, menu);
    }

    protected abstract void onContextDelete(AdapterView.AdapterContextMenuInfo menuInfo);

    protected abstract void onContextEdit(AdapterView.AdapterContextMenuInfo menuInfo);


    /**
     * The checkbox and status bar item show the status bar flag as it was when the menu was built. The
     * menu is kept so those items can be updated later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.screen_ios_menu, menu);
        menu.findItem(R.id.enableStatusBar).setChecked(ScreenBitmaps.statusBarEnabled);
        menu.findItem(R.id.configureStatusBar).setEnabled(ScreenBitmaps.statusBarEnabled);
        optionsMenu = menu;
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isReceived", isReceived);
    }

    /**
     * The picker and the cropper may outlast this activity, so the chosen side is restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isReceived = savedInstanceState.getBoolean("isReceived");
    }

    @Override
    protected void onDestroy() {
        // Cached screen bitmaps are shared and static, so they are released when this activity
        // ends (not when it is only re-created).
        if (isFinishing())
            ScreenBitmaps.clearBitmaps();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, is treated as a denial and
        // shows the explanation dialog.
        if (requestCode == 213 || requestCode == 5 || requestCode == 133 || requestCode == 232) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionGranted(requestCode);
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.error);
                alertBuilder.setMessage(R.string.storage_permission_details);
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }
        }
    }

}
