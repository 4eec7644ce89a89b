/*
 * Hosts IGProfileFragment for the Instagram post editor. It supplies and reuses the fragment,
 * turns storage permission results into avatar or photo picks, resets both images on refresh, and
 * runs a tap-target tutorial over the main screen's views. onActivityResult starts a fixed square
 * crop for results that arrive under request code 7.
 */
package com.zennolor.yazzy.activities.ig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseActivity;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.theartofdev.edmodo.cropper.CropImage;

/***
 * This activity design a Instagram affect
 */

public class InstagramActivity extends BaseActivity<IGProfileFragment> {

    /**
     * Keeps the existing fragment unless forceCreate is true, in which case it is replaced by a
     * new instance.
     */
    @Override
    protected IGProfileFragment getFragment(boolean forceCreate) {
        if (fragment == null || forceCreate) {
            fragment = new IGProfileFragment();
        }
        return fragment;
    }

    @Override
    protected void onPermissionResult(int requestCode, int... grantResults) {
        // Only the first grant result is checked. An empty or denied result shows the error
        // dialog, whatever the request code; a granted result for any code other than 133 or 233
        // does nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 133 is requested by the avatar click, 233 by the photo click
            if (requestCode == 133) {
                // Uses the fragment field directly, so getFragment must already have created the
                // fragment when a permission result arrives.
                fragment.pickAvatar();
            } else if (requestCode == 233) {
                fragment.pickPhoto();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.storage_permission_details)
                    .create().show();
        }
    }

    @Override
    protected void refreshScreen() {
        // Only the images are reset: the cached preview bitmaps are cleared and both views get
        // their placeholders, while the name, place, likes and description keep their text.
        ScreenBitmaps.PreviewBitmaps.clear();
        if (fragment != null) {
            fragment.getScreen().getMainScreen().setDefaultAvatar();
            fragment.getScreen().getMainScreen().setDefaultPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The base handling runs first, so results meant for it are processed before the
        // request-code 7 check.
        super.onActivityResult(requestCode, resultCode, result);

        // Requires request code 7, RESULT_OK and a data URI. The crop is locked to 1:1 with a
        // requested size of 480 by 480, and start(this) sends its result to this activity.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && result != null && result.getData() != null) {
            CropImage.ActivityBuilder cropIntent = CropImage.activity(result.getData());
            cropIntent.setActivityTitle(getString(R.string.crop_image));
            cropIntent.setFixAspectRatio(true);
            cropIntent.setAspectRatio(1, 1);
            cropIntent.setRequestedSize(480, 480);
            cropIntent.start(this);
        }

    }

    @Override
    protected void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        // Each call to getFragment(false) needs the fragment's screen to exist, so the tutorial
        // can only run after the fragment's view has been created.
        TapTarget avatarTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().getAvatarView(), getString(R.string.tg_initial_tutorial_avatar));
        avatarTarget.transparentTarget(true);
        TapTarget nameTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().getNameView(), getString(R.string.ig_initial_tutorial_name_place));
        nameTarget.transparentTarget(true);
        TapTarget likesTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().getLikesView(), getString(R.string.ig_initial_tutorial_description_likes));
        likesTarget.transparentTarget(true);
        TapTarget fakeImageTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().getFakeImage(), getString(R.string.ig_initial_tutorial_photo));
        fakeImageTarget.transparentTarget(true);
        TapTarget watermarkTarget = TapTarget.forView(getFragment(false).getScreen().getWatermarkView(), getString(R.string.tg_initial_tutorial_name_watermark));
        watermarkTarget.transparentTarget(true);
        // Targets are shown in the listed order, ending on the toolbar's save menu item.
        sequence.targets(
                avatarTarget,
                nameTarget,
                likesTarget,
                fakeImageTarget,
                watermarkTarget,
                TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.tg_initial_tutorial_save)));
        // Cancelling a target moves on to the next one instead of ending the sequence.
        sequence.continueOnCancel(true);
        sequence.start();
    }
}
