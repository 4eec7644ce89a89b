/*
 * Runs the status-post screen on BaseScreenActivity with an FBStatusFragment. Two FAB items either
 * open an empty comment dialog or make the post image visible. Permission results for codes 133
 * and 233 go to the fragment's avatar and image pickers, and an image picked under code 7 is sent
 * to a square crop. refreshScreen resets the screen bitmaps and the stored avatar, and
 * showTutorial steps through the main views.
 */
package com.zennolor.yazzy.activities.fbstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenActivity;
import com.zennolor.yazzy.ui.screen.ScreenBitmaps;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.theartofdev.edmodo.cropper.CropImage;

public class FBStatusScreenActivity extends BaseScreenActivity<FBStatusFragment> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // New comments start from newInstance, so the dialog opens with empty fields and Save adds
        // the comment through the shared view model.
        addFabItem(R.string.comment, R.drawable.ic_comment, v -> showEditCommentDialog());
        addFabItem(R.string.photo, R.drawable.ic_photo, v -> getFragment(false).setImageVisible(true));
    }

    private void showEditCommentDialog() {
        DialogEditComment.newInstance().show(getSupportFragmentManager(), null);
    }

    @Override
    protected FBStatusFragment getFragment(boolean forceInit) {
        // Created lazily; forceInit discards the held fragment and creates a new one even if one
        // already exists.
        if (fragment == null || forceInit) {
            fragment = new FBStatusFragment();
        }
        return fragment;
    }

    @Override
    protected void onPermissionResult(int reqCode, int... grantResults) {
        // 133 leads to the avatar picker and 233 to the post image picker; a denial for either
        // shows the storage explanation in a dialog with no action buttons, and other codes are
        // ignored.
        if (reqCode == 133) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.pickAvatar();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create();
                dialog.show();
            }
        } else if (reqCode == 233) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fragment.pickImage();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.storage_permission_details)
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 7 is handled here: a picked image is cropped to a 1:1 square requested at 480
        // by 480 pixels. The crop is started with the activity, so its result returns to the
        // activity rather than to a fragment.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    CropImage.ActivityBuilder prepared = CropImage.activity(data.getData());
                    prepared.setActivityTitle(getString(R.string.crop_image));
                    prepared.setFixAspectRatio(true);
                    prepared.setAspectRatio(1, 1);
                    prepared.setRequestedSize(480, 480);
                    prepared.start(this);
                }
            }
        }
    }

    @Override
    protected void refreshScreen() {
        ScreenBitmaps.NoOpReset.reset();
        // The stored avatar goes too, so a rebuilt screen does not bring it back.
        ViewModelProviders.of(this).get(FBStatusViewModel.class).avatarUri.setValue(null);
        // Before the first getFragment call there is no fragment, so the avatar refresh is
        // skipped.
        if (fragment != null) {
            fragment.getScreen().getMainScreen().refreshAvatar();
        }
    }

    @Override
    protected void showTutorial() {
        TapTargetSequence tutorial = new TapTargetSequence(this);
        // Targets are shown in the order passed to targets(): avatar, name, post, likes, menu
        // icon, then the toolbar save action.
        TapTarget avatarTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().avatarIM, getString(R.string.tg_initial_tutorial_avatar));
        // transparentTarget lets the real view show through the highlighted circle, and every
        // target in this sequence sets it.
        avatarTarget.transparentTarget(true);
        TapTarget nameTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().nameView, getString(R.string.tutorial_name));
        nameTarget.transparentTarget(true);
        TapTarget postTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().postView, getString(R.string.tutorial_post));
        postTarget.transparentTarget(true);
        TapTarget likesTarget = TapTarget.forView(getFragment(false).getScreen().getMainScreen().likesFakeView, getString(R.string.tutorial_likes));
        likesTarget.transparentTarget(true);
        // The FAB menu icon and the toolbar's save item are taken from the activity's own views,
        // not from the fragment's screen.
        TapTarget menuTarget = TapTarget.forView(fabMenu.getMenuIconView(), getString(R.string.tutorial_add_comment));
        menuTarget.transparentTarget(true);
        TapTarget saveTarget = TapTarget.forToolbarMenuItem(toolbar, R.id.save, getString(R.string.tg_initial_tutorial_save));
        tutorial.targets(avatarTarget, nameTarget, postTarget, likesTarget, menuTarget, saveTarget);
        // Cancelling one target moves on to the next one instead of ending the sequence.
        tutorial.continueOnCancel(true);
        tutorial.start();
    }
}
