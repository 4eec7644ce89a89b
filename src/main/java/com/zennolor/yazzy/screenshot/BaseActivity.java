package com.zennolor.yazzy.screenshot;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.zennolor.yazzy.support.TutorialPrefs;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.zennolor.yazzy.ui.screen.StatusBarConfigDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import com.zennolor.yazzy.R;

/**
 * A base activity that hosts a screenshot fragment and asks for the storage permission.
 */
public abstract class BaseActivity<F extends BaseFragment> extends StoragePermissionActivity {

    protected Toolbar toolbar;
    protected Menu optionsMenu;
    protected F fragment;
    protected AppCompatImageView navIcon;


    /**
     * Shown at most once: the flag is set right after the target is displayed, so later launches
     * skip it. navIcon must already be found.
     */
    private void showTutorialHint() {
        if (!TutorialPrefs.getInstance(this).isTutorialShown()) {
            TapTarget target = TapTarget.forView(navIcon, getString(R.string.click_to_show_tutorial));
            target.transparentTarget(true);
            TapTargetView.showFor(this, target);
            TutorialPrefs.getInstance(this).markTutorialShown();
        }
    }

    /**
     * The full tutorial of the screen, run by the nav (tutorial) icon. Screens override it.
     */
    protected void showTutorial() {
    }

    /**
     * Receives the outcome of ensureStoragePermission for every code but the save action's (213).
     * Screens that ask for the permission override it.
     */
    protected void onPermissionResult(int requestCode, int... grantResults) {
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts a request,
     * possibly after a rationale dialog, and the outcome arrives in onRequestPermissionsResult
     * under the same code.
     */
    public boolean ensureStoragePermission(int requestCode) {
        if (!checkStoragePermission(requestCode)) {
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
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * forceNew is false on first creation; the menu toggles below pass true when swapping in a
     * fresh fragment.
     */
    abstract protected F getFragment(boolean forceNew);

    public int getLayoutId() {
        return R.layout.activity_base_screen;
    }

    /**
     * The screen's own options menu, inflated after the base menu R.menu.base_screen; 0 for none.
     */
    protected int getMenuId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // Set up ActionBar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // A fragment restored after re-creation is reused, so only one screen is ever added.
        // Otherwise false on first creation; the menu toggles below pass true when swapping in a
        // fresh fragment.
        fragment = (F) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = getFragment(false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, null)
                    .commit();
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        navIcon = findViewById(R.id.tutorial);
        navIcon.setOnClickListener(v -> onNavClick());

        // Must follow the navIcon lookup, since the tutorial target is anchored on it.
        showTutorialHint();
    }

    /**
     * The navigation icon runs the screen's tutorial.
     */
    protected void onNavClick() {
        showTutorial();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.base_screen, menu);
        if (getMenuId() != 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }

        // Menu state mirrors the static ScreenBitmaps flags; the status bar item is enabled only
        // while statusBarEnabled is on.
        menu.findItem(R.id.enableStatusBar).setChecked(ScreenBitmaps.statusBarEnabled);
        menu.findItem(R.id.configureStatusBar).setEnabled(ScreenBitmaps.statusBarEnabled);
        menu.findItem(R.id.enableRecycle).setChecked(ScreenBitmaps.navigationBarEnabled);
        optionsMenu = menu;

        return true;
    }

    /**
     * A method you must override in order to handle the toolbar's clear item
     */
    protected abstract void refreshScreen();

    @Override
    protected void onDestroy() {
        // The static bitmaps are not tied to this activity, so they are released when it ends
        // (not when it is only re-created).
        if (isFinishing())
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
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.clear:
                refreshScreen();
                return true;
            case R.id.save:
                ensureStoragePermission(213);
                return true;
            case R.id.configureStatusBar:
                // Guard matches the disabled menu state; with the status bar off the click does nothing
                // but is still consumed.
                if (ScreenBitmaps.statusBarEnabled) {
                    StatusBarConfigDialog dialog = StatusBarConfigDialog.withConfig(fragment.getScreen().getStatusBar().getStatusBarConfig());
                    dialog.setListener(statusBarConfig -> fragment.getScreen().getStatusBar().setStatusBarConfig(statusBarConfig));
                    dialog.show(getSupportFragmentManager(), "configurationSB");
                }
                return true;
            case R.id.enableRecycle: {
                // Checkable items do not toggle themselves, so the new state is set here and then
                // copied to the static flag.
                item.setChecked(!item.isChecked());
                ScreenBitmaps.navigationBarEnabled = item.isChecked();
                // A finishing activity gets no new fragment; otherwise the screen is rebuilt with
                // the new setting.
                if (!isFinishing()) {
                    fragment = getFragment(true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment, null)
                            .commit();
                }
                return true;
            }
            case R.id.enableStatusBar: {
                item.setChecked(!item.isChecked());
                ScreenBitmaps.statusBarEnabled = item.isChecked();
                if (!isFinishing()) {
                    fragment = getFragment(true);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment, null)
                            .commit();
                    // optionsMenu is null until onCreateOptionsMenu has run.
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.configureStatusBar).setEnabled(item.isChecked());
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
                showPermissionDeniedDialog();
            }
        }
    }
}
