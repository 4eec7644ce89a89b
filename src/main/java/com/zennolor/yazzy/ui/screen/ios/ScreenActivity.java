package com.zennolor.yazzy.ui.screen.ios;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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

import com.zennolor.yazzy.support.TutorialPrefs;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import io.presage.R;

/**
 * Base activity with a toolbar, back button, two-action floating menu and the screen fragment. It
 * also handles storage permission before saving.
 */
public abstract class ScreenActivity<S extends ImageCropFragment> extends AppCompatActivity {

    protected S fragment;
    protected Menu optionsMenu;
    protected AppCompatImageView backButton;
    protected Toolbar toolbar;
    protected com.github.clans.fab.FloatingActionMenu actionMenu;
    protected FloatingActionButton firstActionButton;
    protected FloatingActionButton secondActionButton;
    protected View dimOverlay;

    /**
     * Asks again with the same request code, so the answer still reaches
     * onRequestPermissionsResult.
     */
    private void showStoragePermissionRationale(final int requestCode) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(2131820781);
        alertBuilder.setMessage(2131820849);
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

    protected abstract void onBackButtonClicked();

    protected abstract S createScreenFragment(boolean isFullVersion);

    /**
     * The tutorial is marked as shown as soon as it appears, so closing it early still stops it
     * coming back.
     */
    private void showTutorialIfNeeded() {
        if (!TutorialPrefs.getInstance(this).isTutorialShown()) {
            TapTarget tapTarget = TapTarget.forView(backButton, getString(2131820605)).p(true);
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

            ab.n(true);
            ab.m(true);
        }

        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(v -> onBackButtonClicked());
        showTutorialIfNeeded();
        // The fragment is added on every call, so this should run once per activity instance.
        fragment = createScreenFragment(true);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null).commit();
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
                    animator.a(0.6f);
                    animator.d(100);
                    animator.m(new Runnable() {
                        @Override
                        public void run() {
                            dimOverlay.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(dimOverlay);
                    animator.a(0f);
                    animator.d(100);
                    animator.l(new Runnable() {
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
                actionMenu.i(true);
            }
        });


        secondActionButton = findViewById(R.id.fab_translate_photo);
        secondActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSecondActionClicked();
                actionMenu.i(true);
            }
        });

        overridePendingTransition(2130772013, 2130772014);

    }

    /**
     * Returns true only if permission is already granted. Otherwise it starts a request and
     * returns false, and the result arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionRationale(requestCode);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
            return false;
        } else {
            // 213 is the request code for saving the image
            if (requestCode == 213)
                fragment.saveImage();
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(2130772012, 2130772015);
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
                onContextShare(info);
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

    protected abstract void onContextShare(AdapterView.AdapterContextMenuInfo menuInfo);


    /**
     * The checkbox and clear-cache item show the cache flag as it was when the menu was built. The
     * menu is kept so those items can be updated later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(2131558404, menu);
        menu.findItem(R.id.settings_use_cache).setChecked(ScreenBitmaps.useCache);
        menu.findItem(R.id.settings_clear_cache).setEnabled(ScreenBitmaps.useCache);
        optionsMenu = menu;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cached screen bitmaps are shared and static, so they are released when this activity
        // ends.
        ScreenBitmaps.clearBitmaps();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the save request is handled. An empty grantResults, as when the request is
        // interrupted, is treated as a denial and shows the explanation dialog.
        if (requestCode == 213) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.saveImage();
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(2131820666);
                alertBuilder.setMessage(2131820849);
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }
        }
    }

}
