package com.zennolor.yazzy.activities.tweet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennolor.yazzy.base.activity.BaseActivity;
import com.zennolor.yazzy.ui.screen.ScreenHolder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Activity for the tweet screen. The presenter is created lazily by getPresenter and can be
 * replaced by passing force.
 */
public class TweetScreenActivity extends BaseActivity<TweetPresenter> {


    @Override
    protected void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        TapTarget avatarTarget = TapTarget.forView(getPresenter(false).getScreen().getMainScreen().avatarIM, getString(2131755285));
        avatarTarget.a(true);
        TapTarget nameTarget = TapTarget.forView(findViewById(2131296586), getString(2131755298));
        nameTarget.a(true);
        TapTarget likesTarget = TapTarget.forView(getPresenter(false).getScreen().getMainScreen().likesStaticView, getString(2131755297));
        likesTarget.a(true);
        TapTarget watermarkTarget = TapTarget.forView(getPresenter(false).getScreen().getWatermarkView(), getString(2131755287));
        watermarkTarget.a(true);
        // The targets are shown in the order listed. The last one points at a toolbar menu item
        // rather than a view.
        sequence.targets(avatarTarget,
                nameTarget,
                likesTarget,
                watermarkTarget,
                TapTarget.forToolbarMenuItem(toolbar, 2131296651, getString(2131755289)));
        sequence.a(true);
        sequence.b();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 7 that carries a URI opens the cropper. Any other result
        // is passed to super and nothing more.
        if (requestCode == 7  && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            CropImage.ActivityBuilder c = CropImage.activity(data.getData());
            c.a(getString(2131755110));
            c.a(true);
            c.a(1, 1);
            c.b(480, 480);
            c.a(this);

        }
    }
    @Override
    protected TweetPresenter getPresenter(boolean force) {
        // Passing force always builds a new presenter and drops the previous one. Otherwise the
        // existing one is reused.
        if (presenter == null || force){
            presenter =  new TweetPresenter();
        }
        return presenter;

    }

    @Override
    protected void refreshScreen() {
        // The shared state is reset even before a presenter exists. The avatar is reloaded only
        // when there is one.
        ScreenHolder.State.reset();
        if (presenter!=null) {
            presenter.getScreen().getMainScreen().loadDefaultAvatar();
        }
    }

    @Override
    protected void onPermissionsResult(int requestCode, int... grantResult) {
        if (requestCode == 133){
            // Only the first entry is checked. An empty result is handled as a denial and shows
            // the dialog.
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED){
                presenter.saveImage();
            } else {
                //non ho i permessi
                new AlertDialog.Builder(this)
                        .setTitle(2131755145)
                        .setMessage(2131755279)
                        .create().show();
            }
        }
    }
}
