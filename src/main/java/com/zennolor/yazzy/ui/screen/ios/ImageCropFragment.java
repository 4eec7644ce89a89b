/*
 * Holds a mock screen view and handles two tasks for it: saving it as an image and turning a
 * picked image into a crop request. saveImage asks the screen to write a JPEG, making up to three
 * attempts. On success it shows a snackbar whose action opens the file in a viewer.
 * onActivityResult takes the picker's result for one of two request codes and starts the cropper
 * for this fragment with an oval 1:1 frame or a free rectangle.
 */
package com.zennolor.yazzy.ui.screen.ios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zennolor.yazzy.support.PermissionHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.zennolor.yazzy.R;

import java.io.File;

public class ImageCropFragment<S extends IOSScreen> extends Fragment {

    /**
     * Request codes used when picking an image: rectangle leads to a free crop, and oval leads to
     * a round crop at a square ratio.
     */
    protected static int rectangleCropRequest = 7;
    protected static int ovalCropRequest = 2329;
    /**
     * Set by subclasses; saveImage does nothing while it is null.
     */
    protected S screen;

    public S getScreenView() {
        return screen;
    }

    public void saveImage() {
        if (screen != null) {
            // Makes up to three attempts. An exception is logged, and before the last attempt the
            // screen's drawing cache is built before trying again. A null path ends the loop with
            // no retry.
            for (int i = 0; i < 3; i++)
                try {
                    final String path = screen.saveScreenshot();
                    // The screen has already shown the error toast.
                    if (path == null)
                        return;
                    final Context activityContext = this.getContext();

                    // An exception here, such as from a missing activity or view, is caught below
                    // like a failed save, so the screen is saved again on the next attempt.
                    Snackbar sn = Snackbar.make(getActivity().findViewById(R.id.main_root), R.string.image_saved, Snackbar.LENGTH_LONG);
                    sn.setAction(R.string.open, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = null;
                            // From API 24, a file URI cannot be passed to another app, so a
                            // FileProvider content URI is used and read access is granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File file = new File(path);
                                uri = FileProvider.getUriForFile(activityContext, "com.zennolor.yazzy.fileProvider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.parse("file://" + path);
                            }

                            intent.setDataAndType(uri, "image/*");

                            if (activityContext != null)
                                activityContext.startActivity(intent);
                        }
                    });
                    sn.show();
                    // Reports the save only while the fragment is still attached.
                    if (isAdded() && getActivity() != null)
                        PermissionHelper.onImageSaved(getActivity());
                    break;
                } catch (Exception ex) {
                    Log.e("IOSSCREEN", "Error saving image", ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    // i == 2 is the third and last attempt.
                    if (i == 2) {
                        if (getActivity() != null)
                            Snackbar.make(getActivity().findViewById(R.id.main_root), R.string.image_saving_error, Snackbar.LENGTH_LONG).show();
                    } else {
                        screen.setDrawingCacheEnabled(true);
                        screen.buildDrawingCache();
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry an image URI start a crop; all others are ignored.
        if (requestCode == ovalCropRequest && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            CropImage.ActivityBuilder cropRequest = CropImage.activity(data.getData());

            cropRequest.setActivityTitle(this.getString(R.string.crop_image));
            cropRequest.setCropShape(CropImageView.CropShape.OVAL);
            cropRequest.setAspectRatio(1, 1);
            cropRequest.setFixAspectRatio(true);
            cropRequest.setGuidelines(CropImageView.Guidelines.ON);

            cropRequest.start(getActivity(), this);
        } else if (requestCode == rectangleCropRequest && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            CropImage.ActivityBuilder cropRequest = CropImage.activity(data.getData());
            cropRequest.setActivityTitle(this.getString(R.string.crop_image));
            // The rectangle crop leaves the aspect ratio free.
            cropRequest.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropRequest.setGuidelines(CropImageView.Guidelines.ON);

            cropRequest.start(getActivity(), this);
        }
    }

}
