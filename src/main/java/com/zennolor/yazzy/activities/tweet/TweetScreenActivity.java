/*
 * Runs the tweet screen: it holds one TweetPresenter, walks the user through a tutorial of the
 * main views, and handles replacing the avatar. Replacing the avatar is a chain of results: a
 * granted request 133 opens the image picker with request 7, the picked URI goes to a square
 * cropper, and the cropped URI is set on the TweetScreenViewModel's avatarUri. refreshScreen
 * undoes that by resetting bitmaps, clearing the URI and reloading the default avatar on the
 * current presenter.
 */
package com.zennolor.yazzy.activities.tweet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.support.PermissionHelper;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Activity for the tweet screen. The presenter is created lazily by getFragment and can be
 * replaced by passing force.
 */
public class TweetScreenActivity extends BaseActivity<TweetPresenter> {


    @Override
    protected void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        // getFragment(false) returns the existing presenter (creating one only if none exists), so
        // every target here points into the same screen.
        TapTarget avatarTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().avatarIM, getString(R.string.tg_initial_tutorial_avatar));
        avatarTarget.transparentTarget(true);
        TapTarget nameTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().nameView, getString(R.string.tutorial_name));
        nameTarget.transparentTarget(true);
        TapTarget likesTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().likesStaticView, getString(R.string.tutorial_likes));
        likesTarget.transparentTarget(true);
        TapTarget watermarkTarget = TapTarget.forView(getFragment(false).getScreen().getWatermarkView(), getString(R.string.tg_initial_tutorial_name_watermark));
        watermarkTarget.transparentTarget(true);
        // Targets are shown in this order: avatar, name, likes label, watermark, then the save
        // menu item; the view targets are transparent so the real view stays visible inside the
        // highlight.
        sequence.targets(avatarTarget,
                nameTarget,
                likesTarget,
                watermarkTarget,
                TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.tg_initial_tutorial_save)));
        // With continueOnCancel the sequence moves on to the next target when the user dismisses
        // one, instead of ending the tutorial.
        sequence.continueOnCancel(true);
        sequence.start();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result before the two request codes below are checked.
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 7 that carries a URI opens the cropper.
        if (requestCode == 7  && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Request 7 comes from onPermissionResult; the picked image is sent to the cropper,
            // whose result returns with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.ActivityBuilder c = CropImage.activity(data.getData());
            c.setActivityTitle(getString(R.string.crop_image));
            // A fixed 1:1 ratio with a requested 480 by 480 size gives a square avatar.
            c.setFixAspectRatio(true);
            c.setAspectRatio(1, 1);
            c.setRequestedSize(480, 480);
            c.start(this);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The crop started above comes back here: the presenter shows it as the avatar.
            ViewModelProviders.of(this).get(TweetScreenViewModel.class).avatarUri.setValue(CropImage.getActivityResult(data).getUri());
        }
    }
    @Override
    protected TweetPresenter getFragment(boolean force) {
        // A new presenter is made when none exists yet or when force is true; with force the old
        // instance is dropped from this field and later calls return the new one.
        if (fragment == null || force){
            fragment =  new TweetPresenter();
        }
        return fragment;

    }

    @Override
    protected void refreshScreen() {
        ScreenBitmaps.NoOpReset.reset();
        ViewModelProviders.of(this).get(TweetScreenViewModel.class).avatarUri.setValue(null);
        // refreshScreen can run before any getFragment call; then only the bitmaps and the
        // view-model URI are reset.
        if (fragment!=null) {
            fragment.getScreen().getMainScreen().loadDefaultAvatar();
        }
    }

    @Override
    protected void onPermissionResult(int requestCode, int... grantResult) {
        if (requestCode == 133){
            // Only the first grant result is checked; an empty array is treated like a denial and
            // shows the error dialog.
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED){
                // Storage access granted: pick the new avatar (request 7 above).
                PermissionHelper.pickImage(this, 7);
            } else {
                //non ho i permessi
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create().show();
            }
        }
    }
}
