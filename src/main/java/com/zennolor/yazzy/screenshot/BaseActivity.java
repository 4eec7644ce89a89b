package com.zennolor.yazzy.screenshot;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.zennolor.yazzy.support.TutorialPrefs;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.StatusBarConfigDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import io.presage.R;

/**
 * A base activity that hosts a screenshot fragment and asks for the storage permission.
 */
public abstract class BaseActivity<F extends BaseFragment> extends BaseActivity2 {

    protected Toolbar toolbar;
    protected Menu optionsMenu;
    protected F fragment;
    protected AppCompatImageView navIcon;


    /**
     * Shown at most once: the flag is set right after the target is displayed, so later launches
     * skip it. navIcon must already be found.
     */
    private void showTutorial() {
        if (!TutorialPrefs.getInstance(this).isTutorialShown()) {
            TapTarget target = TapTarget.forView(navIcon, getString(2131820605));
            target.p(true);
            TapTargetView.showFor(this, target);
            TutorialPrefs.getInstance(this).markTutorialShown();
        }
    }

    protected abstract void onPermissionResult(int requestCode, int... grantResults);

    protected void showPermissionRationale(final int requestCode) {
        // Explain why the permission is needed before asking for it
        new AlertDialog.Builder(this)
                .setTitle(2131820781)
                .setMessage(2131820849)
                .setPositiveButton("Ok", (dialog, which) -> {
                    // request the permission once the user has read the explanation
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                })
                .create()
                .show();
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts a request,
     * possibly after a rationale dialog, and the outcome arrives in onRequestPermissionsResult
     * under the same code.
     */
    public boolean ensureStoragePermission(int requestCode) {
        // Check if the permission has been granted
        final int hasStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Check if an explanation should be shown first
            final boolean rationaleRequired = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (rationaleRequired) {
                showPermissionRationale(requestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
            return false;
        }
        // 213 is the request code of the save action
        if (requestCode != 213) {
            // Already granted, so callers get the same callback they would get after a granted
            // request.
            onPermissionResult(requestCode, PackageManager.PERMISSION_GRANTED);
        } else {
            fragment.showImageSavedSnackbar();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same transition pair as the Up button, so both exits animate alike.
        overridePendingTransition(2130772012, 2130772015);
    }

    abstract protected F createFragment(boolean reuse);

    public int getLayoutId() {
        return 2131492894;
    }

    protected int getMenuId() {
        return 2131558400;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Set up ActionBar
        toolbar = (Toolbar) findViewById(2131296751);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.n(true);
            actionBar.m(true);
        }

        // false on first creation; the menu toggles below pass true when swapping in a fresh
        // fragment.
        fragment = createFragment(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, fragment, null)
                .commit();
        overridePendingTransition(2130772013, 2130772014);

        navIcon = (AppCompatImageView) findViewById(2131296761);
        navIcon.setOnClickListener(v -> onNavClick());

        // Must follow the navIcon lookup, since the tutorial target is anchored on it.
        showTutorial();
    }

    /**
     * A method you must override in order to provide the navigation icon behavior
     */
    protected abstract void onNavClick();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(getMenuId(), menu);

        // Menu state mirrors the static ScreenBitmaps flags; the status bar item is enabled only
        // while useCache is on.
        menu.findItem(2131296456).setChecked(ScreenBitmaps.useCache);
        menu.findItem(2131296397).setEnabled(ScreenBitmaps.useCache);
        menu.findItem(2131296455).setChecked(ScreenBitmaps.useRecycle);
        optionsMenu = menu;

        return true;
    }

    /**
     * A method you must override in order to handle the toolbar's action item
     */
    protected abstract void onMenuAction();

    @Override
    protected void onDestroy() {
        // The static bitmaps are not tied to this activity, so they are released before teardown.
        ScreenBitmaps.clearBitmaps();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(2130772012, 2130772015);
                return true;
            case 2131296387:
                onMenuAction();
                return true;
            case 2131296642:
                ensureStoragePermission(213);
                return true;
            case 2131296397:
                // Guard matches the disabled menu state; with caching off the click does nothing
                // but is still consumed.
                if (ScreenBitmaps.useCache) {
                    StatusBarConfigDialog dialog = StatusBarConfigDialog.withConfig(fragment.getScreen().getStatusBar().getStatusBarConfig());
                    dialog.setListener(statusBarConfig -> fragment.getScreen().getStatusBar().setStatusBarConfig(statusBarConfig));
                    dialog.n(getSupportFragmentManager(), "configurationSB");
                }
                return true;
            case 2131296455: {
                // Checkable items do not toggle themselves, so the new state is set here and then
                // copied to the static flag.
                item.setChecked(!item.isChecked());
                ScreenBitmaps.useRecycle = item.isChecked();
                // A finishing activity gets no new fragment; otherwise the screen is rebuilt with
                // the new setting.
                if (!isFinishing()) {
                    fragment = createFragment(true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment, null)
                            .commit();
                }
                return true;
            }
            case 2131296456: {
                item.setChecked(!item.isChecked());
                ScreenBitmaps.useCache = item.isChecked();
                if (!isFinishing()) {
                    fragment = createFragment(true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment, null)
                            .commit();
                    // optionsMenu is null until onCreateOptionsMenu has run.
                    if (optionsMenu != null) {
                        optionsMenu.findItem(2131296397).setEnabled(item.isChecked());
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 213) {
            // An empty result array, as from a cancelled request, forwards nothing; only the first
            // entry counts since one permission is requested.
            if (grantResults.length > 0) {
                onPermissionResult(requestCode, grantResults[0]);
            }
        } else {
            // An empty result is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.showImageSavedSnackbar();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(2131820666)
                        .setMessage(2131820849);
                builder.create().show();
            }
        }
    }
}
